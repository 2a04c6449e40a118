/*
 * Exercises the Swing chart component end to end. Each test builds a 400 by 300 chart over a small
 * sales table, paints it into a BufferedImage, and reads pixels or asks the chart which data lies
 * under a point. Mouse input goes through dispatchEvent so the chart's own listeners handle it.
 * Painting after each event shows the tooltips, the cross-hair and the changed 3D view, and find
 * is used after a paint.
 */
package com.lorvotor.ultrachart;

import static org.junit.Assert.*;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;
import com.lorvotor.ultrachart.resources.editor.AxesEditor;
import com.lorvotor.ultrachart.resources.editor.ChartTypeEditor;
import com.lorvotor.ultrachart.resources.editor.MouseEditor;
import com.lorvotor.ultrachart.resources.editor.ScatterEditor;
import com.lorvotor.ultrachart.resources.editor.TitleEditor;
import com.lorvotor.ultrachart.resources.editor.View3DEditor;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class JFCChartTest
{
	/**
	 * Three regions by four quarters; column 0 holds the row labels, so the values are the numbers
	 * 1 to 6.
	 */
	static DefaultTableModel sales()
	{
		return new DefaultTableModel(new Object[][] {{"North", 3, 5, 2, 4}, {"South", 4, 2, 6, 3}, {"East", 1, 3, 4, 5}},
			new Object[] {"Region", "Q1", "Q2", "Q3", "Q4"});
	}

	/**
	 * Builds a chart of the given type over a new sales table, sized to match the 400 by 300
	 * images that paint makes.
	 */
	static JFCChart chart(int type)
	{
		JFCChart chart = new JFCChart();
		chart.setDataSource(sales());
		chart.setChartType(type);
		chart.setSize(400, 300);
		return chart;
	}

	/**
	 * Paints into a new 400 by 300 image; every pixel coordinate checked below assumes this size.
	 */
	static BufferedImage paint(JFCChart chart)
	{
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		chart.paint(image.getGraphics());
		return image;
	}

	/** @return the point nearest the middle with the same data d pixels around it, or null */
	static Point find(JFCChart chart, int d)
	{
		Point best = null;
		// Samples a 6-pixel grid starting at (4, 4). A point counts when its data equals the data
		// d pixels up-left and d pixels down-right of it, so with d = 3 the point lies inside one
		// shape. Of the points that count, the one nearest (200, 150) wins.
		for (int x = 4; x < 400; x += 6)
			for (int y = 4; y < 300; y += 6)
				if (data(chart, x, y) != null && data(chart, x, y).equals(data(chart, x - d, y - d)) && data(chart, x, y).equals(data(chart, x + d, y + d))
					&& (best == null || best.distance(200, 150) > Point.distance(x, y, 200, 150)))
					best = new Point(x, y);
		return best;
	}

	/**
	 * Returns the data under a point as its toString, so points can be compared with equals;
	 * returns null where nothing is hit.
	 */
	static String data(JFCChart chart, int x, int y)
	{
		ChartDataEventArgs info = chart.getChartInfoFromPoint(new Point(x, y));
		return info == null ? null : info.toString();
	}

	/**
	 * Sends a one-click left-button mouse event; modifiers carries the Shift or Ctrl mask.
	 */
	static void mouse(JFCChart chart, int id, int x, int y, int modifiers)
	{
		chart.dispatchEvent(new MouseEvent(chart, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void everyChartTypeDrawsItsData()
	{
		// Each type from 0 to 18 must leave some hittable data. Type 14 runs without a data source
		// and with setDemoDataSize(0).
		for (int type = 0; type <= 18; type++)
		{
			JFCChart chart = chart(type);
			if (type == 14)
			{
				chart.setDataSource(null);
				chart.setDemoDataSize(0);
			}
			paint(chart);
			assertNotNull("type " + type, find(chart, 0));
		}
	}

	@Test
	public void showsTheDemoTableWithoutADataSource()
	{
		// Without a data source the chart draws demo data whose column labels start with COL.
		// Setting the sales table back brings the labels Q1 to Q4.
		JFCChart chart = chart(0);
		chart.setDataSource(null);
		paint(chart);
		assertTrue(chart.getChartInfoFromPoint(find(chart, 0)).getColumnLabel().startsWith("COL"));
		chart.setDataSource(sales());
		paint(chart);
		assertEquals('Q', chart.getChartInfoFromPoint(find(chart, 0)).getColumnLabel().charAt(0));
	}

	@Test
	public void propertyChangesAreFiredAndRepainted()
	{
		JFCChart chart = chart(0);
		List names = new ArrayList();
		// Records each property-change name in the order it is fired.
		chart.addPropertyChangeListener(e -> names.add(e.getPropertyName()));
		assertNotEquals(Color.red.getRGB(), paint(chart).getRGB(5, 5));
		// A red background must show at (5, 5), and the appearance must be bound to this chart.
		chart.setBackgroundAppearance(new BackgroundAppearance(Color.red, "", 0));
		assertEquals(Color.red.getRGB(), paint(chart).getRGB(5, 5));
		assertSame(chart, chart.getBackgroundAppearance().getComponent());

		int[] before = paint(chart).getRGB(0, 0, 400, 300, null, 0, 400);
		// Hiding the legend through its own setter changes the painted image but fires no chart
		// property change. Only backgroundAppearance and chartType are recorded.
		chart.getLegend().setVisible(false);
		assertFalse(Arrays.equals(before, paint(chart).getRGB(0, 0, 400, 300, null, 0, 400)));
		chart.setChartType(4);
		assertEquals(Arrays.asList("backgroundAppearance", "chartType"), names);
	}

	@Test
	public void tooltipShowsTheDataUnderTheMouse()
	{
		JFCChart chart = chart(0);
		// With format 2 the tooltip text is the column label, ": " and the value, which is checked
		// against getTooltipText below.
		chart.getTooltips().setFormat(2);
		paint(chart);
		// d = 3 keeps the point well inside a shape, so the highlight fill shows at the point
		// itself. The tooltip box is expected to cover (p.x + 14, p.y + 20).
		Point p = find(chart, 3);
		Color back = DefaultConstants.D_TOOLTIP_BACK_COLOR, fill = DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR;
		mouse(chart, MouseEvent.MOUSE_MOVED, p.x, p.y, 0);
		BufferedImage image = paint(chart);
		assertEquals(fill.getRGB(), image.getRGB(p.x, p.y));
		assertEquals(back.getRGB(), image.getRGB(p.x + 14, p.y + 20));
		ChartDataEventArgs info = chart.getChartInfoFromPoint(p);
		assertEquals(info.getColumnLabel() + ": " + info.getDataValue(), new ChartCore(chart).getTooltipText(info, chart.getTooltips().getString()));

		// Leaving the chart hides the tooltip again.
		mouse(chart, MouseEvent.MOUSE_EXITED, p.x, p.y, 0);
		assertNotEquals(back.getRGB(), paint(chart).getRGB(p.x + 14, p.y + 20));

		// on a click only, and highlighted in its place under what lies on top
		chart.getTooltips().setDisplay(2);
		chart.getTooltips().setHighlightOnTop(false);
		paint(chart);
		// With display 2 a move alone shows no tooltip. A click shows it, and the highlight fill
		// still shows at the point.
		mouse(chart, MouseEvent.MOUSE_MOVED, p.x, p.y, 0);
		assertNotEquals(back.getRGB(), paint(chart).getRGB(p.x + 14, p.y + 20));
		mouse(chart, MouseEvent.MOUSE_CLICKED, p.x, p.y, 0);
		image = paint(chart);
		assertEquals(back.getRGB(), image.getRGB(p.x + 14, p.y + 20));
		assertEquals(fill.getRGB(), image.getRGB(p.x, p.y));
	}

	@Test
	public void crossHairFollowsTheMouse()
	{
		JFCChart chart = chart(0);
		// The cross-hair uses the foreground colour. Magenta at (150, 5) and at (390, 100) shows a
		// vertical line through x 150 and a horizontal line through y 100. Before the cross-hair
		// is enabled, the same move leaves those pixels unchanged.
		chart.setForeground(Color.magenta);
		mouse(chart, MouseEvent.MOUSE_MOVED, 150, 100, 0);
		assertNotEquals(Color.magenta.getRGB(), paint(chart).getRGB(150, 5));
		chart.setEnableCrossHair(true);
		mouse(chart, MouseEvent.MOUSE_MOVED, 150, 100, 0);
		BufferedImage image = paint(chart);
		assertEquals(Color.magenta.getRGB(), image.getRGB(150, 5));
		assertEquals(Color.magenta.getRGB(), image.getRGB(390, 100));
	}

	@Test
	public void draggingTurnsAndScalesA3DChartWithTheChosenModifiers()
	{
		// Type 9 is drawn in 3D. A plain drag of 30 right and 10 down from (100, 100) sets the x
		// rotation to 30 and leaves the y rotation at 0. Moving 20 up with Shift then gives scale
		// 70 and keeps the x rotation.
		JFCChart chart = chart(9);
		paint(chart);
		mouse(chart, MouseEvent.MOUSE_PRESSED, 100, 100, 0);
		mouse(chart, MouseEvent.MOUSE_DRAGGED, 130, 110, 0);
		assertEquals(30, chart.getTransform3D().getXRotation());
		assertEquals(0, chart.getTransform3D().getYRotation());
		mouse(chart, MouseEvent.MOUSE_DRAGGED, 130, 90, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(70f, chart.getTransform3D().getScale(), 0);
		assertEquals(30, chart.getTransform3D().getXRotation());

		// With DRAG_CTRL a plain drag turns nothing, while a Ctrl drag of 10 to the right gives y
		// rotation 350.
		chart.setStyleOf3DRotation(JFCChart.DRAG_CTRL);
		mouse(chart, MouseEvent.MOUSE_DRAGGED, 140, 90, 0);
		assertEquals(0, chart.getTransform3D().getYRotation());
		mouse(chart, MouseEvent.MOUSE_DRAGGED, 150, 90, InputEvent.CTRL_DOWN_MASK);
		assertEquals(350, chart.getTransform3D().getYRotation());

		// at design time only an editor's preview (view3D 1) turns
		Beans.setDesignTime(true);
		try
		{
			mouse(chart, MouseEvent.MOUSE_DRAGGED, 160, 90, InputEvent.CTRL_DOWN_MASK);
			assertEquals(350, chart.getTransform3D().getYRotation());
			// Setting view3D to 1 lets the next Ctrl drag of 10 turn the chart to 340 while in
			// design time.
			chart.view3D = 1;
			mouse(chart, MouseEvent.MOUSE_DRAGGED, 170, 90, InputEvent.CTRL_DOWN_MASK);
			assertEquals(340, chart.getTransform3D().getYRotation());
		}
		finally
		{
			Beans.setDesignTime(false);
		}

		// A flat type-0 chart ignores the drag and keeps the default x rotation.
		JFCChart flat = chart(0);
		mouse(flat, MouseEvent.MOUSE_PRESSED, 100, 100, 0);
		mouse(flat, MouseEvent.MOUSE_DRAGGED, 130, 110, 0);
		assertEquals(DefaultConstants.D_VIEW_3D_X, flat.getTransform3D().getXRotation());
	}

	@Test
	public void beanInfoGivesEveryPropertyWithItsEditor() throws Exception
	{
		// Every property the bean reports must have a write method. Exactly 42 are expected; some
		// have their own editor class, and enableCrossHair has none.
		PropertyDescriptor[] descriptors = Introspector.getBeanInfo(JFCChart.class).getPropertyDescriptors();
		Map editors = new HashMap();
		for (PropertyDescriptor d : descriptors)
		{
			assertNotNull(d.getName(), d.getWriteMethod());
			editors.put(d.getName(), d.getPropertyEditorClass());
		}
		assertEquals(42, editors.size());
		assertEquals(AxesEditor.class, editors.get("axis"));
		assertEquals(ChartTypeEditor.class, editors.get("chartType"));
		assertEquals(ScatterEditor.class, editors.get("scatterChart"));
		assertEquals(TitleEditor.class, editors.get("titleLeft"));
		assertEquals(View3DEditor.class, editors.get("transform3D"));
		assertEquals(MouseEditor.class, editors.get("styleOf3DRotation"));
		assertNull(editors.get("enableCrossHair"));
		// Each tag the mouse editor offers must be the name of a public field on the chart, such
		// as DRAG_CTRL.
		for (String name : new MouseEditor().getTags())
			assertEquals(name, JFCChart.class.getField(name).getName());
	}
}
