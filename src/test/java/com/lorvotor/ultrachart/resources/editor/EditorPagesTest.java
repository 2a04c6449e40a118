/*
 * Opens each JFCChart property page the way a bean builder does and drives its Swing controls.
 * Each page is opened on the bean's current value, and every property change is written back
 * through the property's setter. Each test then checks the bean and, where the page has one, the
 * page's preview chart. Both the opened and the edited states are recorded with the page's Java
 * initialization string. After each test, javaCodeBuildsTheEditedValues compiles all recorded
 * strings into one class and applies each built value to a fresh chart, which must read the same.
 * The tests need a JDK compiler and a display, because they show frames and modal dialogs.
 */
package com.lorvotor.ultrachart.resources.editor;

import static org.junit.Assert.*;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.data.DemoTable;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.Timer;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Test;

/**
 * Each property page opened as a bean builder opens it (BeanHost): on the chart's value, every
 * change written back through the setter. An edit reaches the chart, the page's preview and the
 * chart built from the page's Java code.
 */
public class EditorPagesTest
{
	/**
	 * JUnit creates a new test instance for each test method, so every test starts with a fresh
	 * bean and an empty list of recorded checks.
	 */
	JFCChart bean = new JFCChart();
	/** Property, Java code, reading and the value it must give, of each edit checked. */
	List<Object[]> code = new ArrayList<>();

	/**
	 * Finds the descriptor by name among the introspected bean properties and fails naming the
	 * property if it is absent.
	 */
	static PropertyDescriptor descriptor(String property) throws Exception
	{
		for (PropertyDescriptor d : Introspector.getBeanInfo(JFCChart.class).getPropertyDescriptors())
			if (d.getName().equals(property))
				return d;
		throw new AssertionError(property);
	}

	PropertyEditor open(String property) throws Exception
	{
		PropertyDescriptor d = descriptor(property);
		// createPropertyEditor passes the bean to the editor's constructor when that constructor
		// takes an Object, so a page can see the chart it edits.
		PropertyEditor page = d.createPropertyEditor(bean);
		// The value is set before the listener is added, so opening the page writes nothing back
		// to the bean.
		page.setValue(d.getReadMethod().invoke(bean));
		page.addPropertyChangeListener(e -> {
			try
			{
				// Every change the page fires is pushed through the bean's setter; a failing
				// setter becomes an AssertionError so the test fails rather than the event being
				// lost.
				d.getWriteMethod().invoke(bean, page.getValue());
			}
			catch (Exception x)
			{
				throw new AssertionError(x);
			}
		});
		return page;
	}

	static void type(Spin spin, int value)
	{
		// Posting an action event fires the field's action listeners just as pressing Enter would,
		// which is what commits a typed value into the Spin.
		spin.m_edit.setText(String.valueOf(value));
		spin.m_edit.postActionEvent();
	}

	/** @return the index-th component of a type on a page, in the order they were added */
	static <T> T find(Container page, Class<T> type, int index)
	{
		List<T> found = new ArrayList<>();
		find(page, type, found);
		return found.get(index);
	}

	static <T> void find(Container c, Class<T> type, List<T> found)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				find((Container)child, type, found);
		}
	}

	/**
	 * Opens the page of a property on the bean's value, which the preview and the page's Java code
	 * must give; then the edit must reach the bean, the preview and the Java code.
	 */
	<E extends PropertyEditor> void page(String property, Function<JFCChart, Object> read, Object opened, Consumer<E> edit, Object edited)
		throws Exception
	{
		// The cast is unchecked; a page of another editor class fails with a ClassCastException
		// when the edit lambda is called.
		E page = (E)open(property);
		shows(property, page, read, opened);
		edit.accept(page);
		// The bean is checked only after the edit, because before it the bean is the source of the
		// opened value.
		assertEquals(property, edited, read.apply(bean));
		shows(property, page, read, edited);
	}

	void shows(String property, PropertyEditor page, Function<JFCChart, Object> read, Object expected)
	{
		// the title and demo data pages have no preview chart
		if (page instanceof UltraEditor && !(page instanceof TitleEditor || page instanceof DemoEditor))
			assertEquals(property, expected, read.apply(((UltraEditor)page).ch(null)));
		// Each record holds the property, the Java expression, the reader and the expected result;
		// every page adds two, one for the opened state and one for the edited state.
		code.add(new Object[] {property, page.getJavaInitializationString(), read, expected});
	}

	@After
	public void javaCodeBuildsTheEditedValues() throws Exception
	{
		// The recorded expressions become the elements of one array initializer, where Java allows
		// the trailing comma after the last element.
		StringBuilder src = new StringBuilder("public class Init { public static Object[] values() { return new Object[] {");
		for (Object[] c : code)
			src.append(c[1]).append(",\n");
		Path dir = Files.createTempDirectory("init");
		Files.write(dir.resolve("Init.java"), src.append("}; } }").toString().getBytes());
		// Compiles against the directory or jar that holds JFCChart, so the generated code can
		// name the library's appearance classes.
		String classes = Paths.get(JFCChart.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		// The compiler returns 0 on success; on failure the generated source is the assertion
		// message.
		assertEquals(src.toString(), 0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, "-d", dir.toString(),
			dir.resolve("Init.java").toString()));
		// The parent is the test's class loader, so the built values share the JFCChart classes
		// and can be passed to its setters.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, getClass().getClassLoader()))
		{
			Object[] values = (Object[])loader.loadClass("Init").getMethod("values").invoke(null);
			for (int i = 0; i < values.length; i++)
			{
				JFCChart built = new JFCChart();
				// A fresh chart for each value keeps earlier values from affecting the reading.
				descriptor((String)code.get(i)[0]).getWriteMethod().invoke(built, values[i]);
				assertEquals((String)code.get(i)[1], code.get(i)[3], ((Function<JFCChart, Object>)code.get(i)[2]).apply(built));
			}
		}
	}

	@Test
	public void chartTypePages() throws Exception
	{
		bean.setAreaChart(new AreaChartAppearance(3, 1, 10, 8, 8, 20));
		page("areaChart", c -> c.getAreaChart().getLineThickness() + "," + c.getAreaChart().getTopLayerTransparency(), "3,20",
			(AreaLineEditor p) -> type(p.m_transparency, 40), "3,40");
		bean.getLineChart().setDrawStyle(1);
		page("lineChart", c -> c.getLineChart().getDrawStyle(), 1, (AreaLineEditor p) -> p.m_choice.setSelectedIndex(4), 4);

		bean.setChartType(8);
		bean.setBarChart(new BarChartAppearance(30, 10, -1));
		page("barChart", c -> c.getBarChart().getBarSpacing(), 30, (Chart3Editor p) -> {
			// The bar page's preview takes the bean's chart type 8, set before the page was
			// opened.
			assertEquals(8, p.ch(null).getChartType());
			type(p.m_spin1, 60);
		}, 60);
		bean.setChartType(16);
		page("columnChart", c -> c.getColumnChart().getStackStyle(), 0, (Chart3Editor p) -> p.m_choice.setSelectedIndex(1), 1);
		bean.getHeatMapChart().setRenderQuality(5);
		page("heatMapChart", c -> c.getHeatMapChart().getRenderQuality() + "," + c.getHeatMapChart().getStyleOfLines(), "5,1",
			(Chart3Editor p) -> p.m_choice.setSelectedIndex(2), "5,2");

		bean.getBubbleChart().setColumnZ(3);
		page("bubbleChart", c -> c.getBubbleChart().getColumnZ() + "," + c.getBubbleChart().getColorCueColumn(), "3,-1",
			(BubbleChartEditor p) -> type(find(p, Spin.class, 3), 1), "3,1");
		bean.getCandleChart().setSkipN(2);
		page("candleChart", c -> c.getCandleChart().getSkipN() + "," + c.getCandleChart().getVolumeVisible(), "2,true",
			(CandleEditor p) -> p.m_volume.doClick(), "2,false");
		bean.setPieChart(new PieChartAppearance(null, null, null, "<ITEM_LABEL>", null, 0, 10,
			PieChartAppearance.toFlag(10, 0, 1, 5, 0, 0, 1, 30, 12, false, false, false, true, false, false, false)));
		page("pieChart", c -> c.getPieChart().getStartAngle() + "," + c.getPieChart().getLabels().getFormatString(), "30,<ITEM_LABEL>",
			(PieEditor p) -> type(p.m_angle, 90), "90,<ITEM_LABEL>");
		bean.setScatterChart(new ScatterChartAppearance(0, 2, 0, false, 8, 0, 'x', null, false));
		page("scatterChart", c -> c.getScatterChart().getColumnY() + "," + c.getScatterChart().getIconSize() + "," + c.getScatterChart().getCharacter()
			+ "," + c.getScatterChart().firstIcon() + "," + c.getScatterChart().getConnectWithLines(), "2,8,x,0,false", (ScatterEditor p) -> {
				p.m_icon.setSelectedIndex(3);
				p.m_lines.doClick();
			}, "2,8,x,4,true");
	}

	@Test
	public void chartPages() throws Exception
	{
		bean.setBackgroundAppearance(new BackgroundAppearance(Color.yellow, "", 0));
		page("backgroundAppearance", c -> c.getBackgroundAppearance().getColor() + "," + c.getBackgroundAppearance().getImageStyle(),
			Color.yellow + ",0", (BackEditor p) -> p.m_style.setSelectedIndex(1), Color.yellow + ",1");
		bean.getBorderAppearance().setThickness(2);
		page("borderAppearance", c -> c.getBorderAppearance().getThickness() + "," + c.getBorderAppearance().getDrawStyle(), "2,0",
			(BorderEditor p) -> p.m_style.setSelectedIndex(3), "2,3");
		bean.setColorAppearance(new ColorAppearance(Color.red, null, null, ColorAppearance.toFlag(0, 0, 1, 150, false, false, false, false, 0)));
		page("colorAppearance", c -> c.getColorAppearance().getAlphaLevel() + "," + c.getColorAppearance().getGrayscale(), "150,false",
			(ColorEditor p) -> p.m_gray.doClick(), "150,true");

		bean.getData().setRowLabelsColumn(2);
		page("data", c -> c.getData().getRowLabelsColumn() + "," + c.getData().getSwapRowsAndColumns(), "2,false", (DataEditor p) -> {
			// The data page is laid out at 500 by 400 first, so its preview chart gets a nonzero
			// width.
			p.setSize(500, 400);
			p.doLayout();
			assertTrue(p.ch(null).getWidth() > 0);
			// The first checkbox on the data page swaps rows and columns.
			find(p, JCheckBox.class, 0).doClick();
		}, "2,true");

		bean.getLegend().setSpanPercentage(40);
		page("legend", c -> c.getLegend().getSpanPercentage() + "," + c.getLegend().getLocation(), "40,0",
			(LegendEditor p) -> p.location.setSelectedIndex(3), "40,3");
		bean.getTitleTop().setText("Sales");
		page("titleTop", c -> c.getTitleTop().getText() + "," + c.getTitleTop().getFont().isBold(), "Sales,false", (TitleEditor p) -> {
			p.m_bold.doClick();
			// The title page has no preview chart, so the bold edit is checked on its target
			// component instead.
			assertTrue(p.m_target.getFont().isBold());
		}, "Sales,true");
		bean.getTooltips().setAlphaLevel(90);
		bean.getTooltips().setHighlightDataPoint(false);
		page("tooltips", c -> c.getTooltips().getAlphaLevel() + "," + c.getTooltips().getFormat(), "90,1",
			(TooltipEditor p) -> p.m_format.setSelectedIndex(3), "90,3");
		bean.getTransform3D().setXRotation(40);
		page("transform3D", c -> c.getTransform3D().getXRotation() + "," + c.getTransform3D().getYRotation(), "40,30",
			(View3DEditor p) -> type(p.m_yTxt, 100), "40,100");
	}

	@Test
	public void typeDemoDataAndMousePages() throws Exception
	{
		bean.setChartType(4);
		page("chartType", JFCChart::getChartType, 4, (ChartTypeEditor p) -> p.m_list.setSelectedIndex(13), 13);

		bean.setDemoDataSize(6);
		page("demoDataSize", JFCChart::getDemoDataSize, 6, (DemoEditor p) -> {
			// The demo data page is shown in a real frame before it is clicked, and the frame is
			// disposed afterwards; this is the step that needs a display.
			JFrame frame = new JFrame();
			frame.add(p);
			frame.pack();
			frame.setVisible(true);
			p.m_one.doClick();
			frame.dispose();
		}, 6 | DemoTable.ONE_ROW);

		// The rotation style has a plain text editor, driven through setAsText.
		page("styleOf3DRotation", JFCChart::getStyleOf3DRotation, JFCChart.DRAG, (PropertyEditor p) -> p.setAsText("DRAG_CTRL"), JFCChart.DRAG_CTRL);
	}

	/** Does an edit in the modal dialog of a type once it shows. */
	static <T extends Dialog> void whenShown(Class<T> type, Consumer<T> edit)
	{
		// A click that opens a modal dialog blocks until the dialog closes, so the edit is queued
		// first on a Swing timer that polls every 50 ms and still fires inside the dialog's event
		// loop.
		Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
				{
					// Stopping before the edit makes the timer act on only one showing dialog.
					timer.stop();
					edit.accept(type.cast(w));
				}
		});
		timer.start();
	}

	@Test
	public void axisPageWithItsLabelAndGridlineDialogs() throws Exception
	{
		bean.getAxis().getY().setLineDrawStyle(2);
		page("axis", c -> c.getAxis().getY().getLineDrawStyle() + "," + c.getAxis().getY().getLineThickness() + ","
			+ c.getAxis().getX().getLabels().getVisible() + "," + c.getAxis().getX().getMajorGridLines().getLineThickness(), "2,1,true,1",
			(AxesEditor p) -> {
				// Axis page 1 is the Y axis, opened on the bean's draw style of 2; axis page 0 is
				// the X axis.
				assertEquals(2, p.m_axes[1].lineDrawStyle.getSelectedIndex());
				type(p.m_axes[1].lineThickness, 3);
				// The dialog edit is registered before the click that opens the dialog, since that
				// click does not return until the dialog closes.
				whenShown(AxisLabelsEditor.class, d -> {
					d.visible.doClick();
					d.okButton.doClick();
				});
				p.m_axes[0].labels.doClick();
				whenShown(GridLinesEditor.class, d -> {
					type(d.major.thickness, 4);
					d.okButton.doClick();
				});
				p.m_axes[0].gridLines.doClick();
			}, "2,3,false,4");
	}

	@Test
	public void closingTheAxisDialogsDiscardsTheirEdits() throws Exception
	{
		page("axis", c -> c.getAxis().getX().getLabels().getVisible() + "," + c.getAxis().getX().getMajorGridLines().getLineThickness(),
			"true,1", (AxesEditor p) -> {
				whenShown(AxisLabelsEditor.class, d -> {
					d.visible.doClick();
					// Closing the window instead of pressing OK must leave the label visibility
					// and the gridline thickness unchanged.
					d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
				});
				p.m_axes[0].labels.doClick();
				whenShown(GridLinesEditor.class, d -> {
					type(d.major.thickness, 4);
					d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
				});
				p.m_axes[0].gridLines.doClick();
			}, "true,1");
	}
}
