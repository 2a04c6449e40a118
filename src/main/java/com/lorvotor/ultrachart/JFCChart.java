package com.lorvotor.ultrachart;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.data.DemoTable;
import com.lorvotor.ultrachart.render.ChartRender;
import com.lorvotor.ultrachart.render.Render;
import com.lorvotor.ultrachart.render.activeimage.CIMMap;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.BorderAppearance;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartTypeAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.LegendAppearance;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.TitleAppearance;
import com.lorvotor.ultrachart.resources.appearance.TooltipAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JComponent;

/**
 * The Swing chart bean. Like ServerChart it owns one appearance object per chart part and draws
 * through ChartCore and ChartRender, here into its own image on each repaint after a change. The
 * mouse shows tooltips as the TooltipAppearance says, a cross-hair when enabled, and turns or
 * scales a 3D chart when dragged with the modifiers of styleOf3DRotation and styleOf3DScaling.
 * Without a data source it shows DemoTable.table(demoDataSize).
 */
public class JFCChart extends JComponent implements IChartComponent
{
	/** Mouse styles of styleOf3DRotation and styleOf3DScaling: off, a drag without modifiers, a
	 * drag with Shift, Ctrl or Alt held. */
	public static final int NONE = 0;
	public static final int DRAG = 1;
	public static final int DRAG_SHIFT = 2;
	public static final int DRAG_CTRL = 3;
	public static final int DRAG_ALT = 4;

	/**
	 * The mouse does nothing at design time, except in the property editors' preview charts:
	 * 1 lets a drag turn and scale the 3D chart, 2 shows the tooltips.
	 */
	public int view3D;

	private ChartCore chartCore;
	private ChartRender renderCS;

	private BorderAppearance borderAppearance;
	/** Index 0 is top, 1 left, 2 right and 3 bottom. */
	private TitleAppearance[] titleAppearance = new TitleAppearance[4];
	private LegendAppearance legendAppearance;
	private ColorAppearance colorAppearance;
	private ChartGridAppearance gridAppearance;
	/** Slots are indexed by the 2D chart types, 14 is the candle chart. */
	private ChartTypeAppearance[] chartTypeAppearance = new ChartTypeAppearance[15];
	private DataAppearance dataAppearance;
	/** The data drawn while dataAppearance has no data source: its settings on the demo table. */
	private DataAppearance demoData;
	private TooltipAppearance tooltipAppearance;
	private View3DAppearance view3dAppearance;
	private BackgroundAppearance backgroundAppearance;

	private int demoDataSize = 4;
	private boolean enableCrossHair;
	private int styleOf3DRotation = DRAG;
	private int styleOf3DScaling = DRAG_SHIFT;

	private BufferedImage image;
	/** The scene must be built again (dirty) or painted again into the image (rendered). */
	private boolean dirty = true, rendered;

	/** The mouse for the cross-hair, the last drag point, the tooltip's place and text. */
	private Point mouse, drag, tipAt;
	private String[] tip;
	/** The data primitive the tooltip is about. */
	private Primitive active;

	public JFCChart()
	{
		// appearance objects must exist before the chart core is created
		createAppearanceObjects();
		chartCore = new ChartCore(this);
		chartCore.setChartType(0);
		renderCS = new ChartRender(this);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	private void createAppearanceObjects()
	{
		backgroundAppearance = new BackgroundAppearance(this);
		borderAppearance = new BorderAppearance(this);
		gridAppearance = new ChartGridAppearance(this);
		legendAppearance = new LegendAppearance(this);
		colorAppearance = new ColorAppearance(this);
		colorAppearance.setAntialias(true);
		view3dAppearance = new View3DAppearance(this);
		for (int i = 0; i < 4; i++)
			titleAppearance[i] = new TitleAppearance(this, i);
		dataAppearance = new DataAppearance(this);
		tooltipAppearance = new TooltipAppearance(this);

		LineChartAppearance line = new LineChartAppearance(this);
		line.setCanSelectDataPointOnly(true);
		chartTypeAppearance[3] = line;
		AreaChartAppearance area = new AreaChartAppearance(this);
		area.setCanSelectDataPointOnly(true);
		chartTypeAppearance[2] = area;
		chartTypeAppearance[0] = new ColumnChartAppearance(this);
		chartTypeAppearance[1] = new BarChartAppearance(this);
		chartTypeAppearance[4] = new PieChartAppearance(this);
		chartTypeAppearance[5] = new BubbleChartAppearance(this);
		chartTypeAppearance[6] = new ScatterChartAppearance(this);
		chartTypeAppearance[7] = new HeatMapChartAppearance(this);
		chartTypeAppearance[14] = new CandleChartAppearance(this);
	}

	/**
	 * Gives a new appearance of a property this chart as its component, tells the listeners and
	 * draws the chart again.
	 */
	private <T extends ChartAppearance> T set(String property, ChartAppearance old, T value)
	{
		value.setComponent(this);
		firePropertyChange(property, old, value);
		invalidate(1);
		return value;
	}

	public AreaChartAppearance getAreaChart()
	{
		return (AreaChartAppearance)chartTypeAppearance[2];
	}

	public void setAreaChart(AreaChartAppearance value)
	{
		chartTypeAppearance[2] = set("areaChart", chartTypeAppearance[2], value == null ? new AreaChartAppearance() : value);
	}

	public ChartGridAppearance getAxis()
	{
		return gridAppearance;
	}

	public void setAxis(ChartGridAppearance value)
	{
		gridAppearance = set("axis", gridAppearance, value == null ? new ChartGridAppearance() : value);
	}

	public BackgroundAppearance getBackgroundAppearance()
	{
		return backgroundAppearance;
	}

	public void setBackgroundAppearance(BackgroundAppearance value)
	{
		backgroundAppearance = set("backgroundAppearance", backgroundAppearance, value == null ? new BackgroundAppearance() : value);
	}

	public BarChartAppearance getBarChart()
	{
		return (BarChartAppearance)chartTypeAppearance[1];
	}

	public void setBarChart(BarChartAppearance value)
	{
		chartTypeAppearance[1] = set("barChart", chartTypeAppearance[1], value == null ? new BarChartAppearance() : value);
	}

	public BorderAppearance getBorderAppearance()
	{
		return borderAppearance;
	}

	public void setBorderAppearance(BorderAppearance value)
	{
		borderAppearance = set("borderAppearance", borderAppearance, value == null ? new BorderAppearance() : value);
	}

	public BubbleChartAppearance getBubbleChart()
	{
		return (BubbleChartAppearance)chartTypeAppearance[5];
	}

	public void setBubbleChart(BubbleChartAppearance value)
	{
		chartTypeAppearance[5] = set("bubbleChart", chartTypeAppearance[5], value == null ? new BubbleChartAppearance() : value);
	}

	public CandleChartAppearance getCandleChart()
	{
		return (CandleChartAppearance)chartTypeAppearance[14];
	}

	public void setCandleChart(CandleChartAppearance value)
	{
		chartTypeAppearance[14] = set("candleChart", chartTypeAppearance[14], value == null ? new CandleChartAppearance() : value);
	}

	public int getChartType()
	{
		return chartCore.getChartType();
	}

	/**
	 * @param type 0..18, see ChartType
	 */
	public void setChartType(int type)
	{
		int old = getChartType();
		chartCore.setChartType(type);
		firePropertyChange("chartType", old, type);
		invalidate(1);
	}

	public ColorAppearance getColorAppearance()
	{
		return colorAppearance;
	}

	public void setColorAppearance(ColorAppearance value)
	{
		colorAppearance = set("colorAppearance", colorAppearance, value == null ? new ColorAppearance() : value);
	}

	public ColumnChartAppearance getColumnChart()
	{
		return (ColumnChartAppearance)chartTypeAppearance[0];
	}

	public void setColumnChart(ColumnChartAppearance value)
	{
		chartTypeAppearance[0] = set("columnChart", chartTypeAppearance[0], value == null ? new ColumnChartAppearance() : value);
	}

	public DataAppearance getData()
	{
		return dataAppearance;
	}

	/**
	 * The data appearance is also marked dirty, so that the chart binds its data again.
	 */
	public void setData(DataAppearance value)
	{
		dataAppearance = set("data", dataAppearance, value == null ? new DataAppearance() : value);
		dataAppearance.setDirty(true);
	}

	public Object getDataSource()
	{
		return dataAppearance.getDataSource();
	}

	/**
	 * @param value a TableModel, JTable, List or Object[] (see ChartDataAdapter), or null for the
	 *            demo data
	 */
	public void setDataSource(Object value)
	{
		Object old = getDataSource();
		dataAppearance.setDataSource(value);
		firePropertyChange("dataSource", old, value);
	}

	public int getDemoDataSize()
	{
		return demoDataSize;
	}

	/**
	 * @param value the DemoTable.table argument: the column count in the low byte, its flags
	 *            above, negative for negative data
	 */
	public void setDemoDataSize(int value)
	{
		int old = demoDataSize;
		demoDataSize = value;
		demoData = null;
		firePropertyChange("demoDataSize", old, value);
		invalidate(1);
	}

	public boolean getEnableCrossHair()
	{
		return enableCrossHair;
	}

	public void setEnableCrossHair(boolean value)
	{
		boolean old = enableCrossHair;
		enableCrossHair = value;
		firePropertyChange("enableCrossHair", old, value);
		repaint();
	}

	public HeatMapChartAppearance getHeatMapChart()
	{
		return (HeatMapChartAppearance)chartTypeAppearance[7];
	}

	public void setHeatMapChart(HeatMapChartAppearance value)
	{
		chartTypeAppearance[7] = set("heatMapChart", chartTypeAppearance[7], value == null ? new HeatMapChartAppearance() : value);
	}

	public LegendAppearance getLegend()
	{
		return legendAppearance;
	}

	public void setLegend(LegendAppearance value)
	{
		legendAppearance = set("legend", legendAppearance, value == null ? new LegendAppearance() : value);
	}

	public LineChartAppearance getLineChart()
	{
		return (LineChartAppearance)chartTypeAppearance[3];
	}

	public void setLineChart(LineChartAppearance value)
	{
		chartTypeAppearance[3] = set("lineChart", chartTypeAppearance[3], value == null ? new LineChartAppearance() : value);
	}

	public PieChartAppearance getPieChart()
	{
		return (PieChartAppearance)chartTypeAppearance[4];
	}

	public void setPieChart(PieChartAppearance value)
	{
		chartTypeAppearance[4] = set("pieChart", chartTypeAppearance[4], value == null ? new PieChartAppearance() : value);
	}

	public ScatterChartAppearance getScatterChart()
	{
		return (ScatterChartAppearance)chartTypeAppearance[6];
	}

	public void setScatterChart(ScatterChartAppearance value)
	{
		chartTypeAppearance[6] = set("scatterChart", chartTypeAppearance[6], value == null ? new ScatterChartAppearance() : value);
	}

	public int getStyleOf3DRotation()
	{
		return styleOf3DRotation;
	}

	/**
	 * @param value NONE, DRAG, DRAG_SHIFT, DRAG_CTRL or DRAG_ALT
	 */
	public void setStyleOf3DRotation(int value)
	{
		int old = styleOf3DRotation;
		styleOf3DRotation = value;
		firePropertyChange("styleOf3DRotation", old, value);
	}

	public int getStyleOf3DScaling()
	{
		return styleOf3DScaling;
	}

	/**
	 * @param value NONE, DRAG, DRAG_SHIFT, DRAG_CTRL or DRAG_ALT
	 */
	public void setStyleOf3DScaling(int value)
	{
		int old = styleOf3DScaling;
		styleOf3DScaling = value;
		firePropertyChange("styleOf3DScaling", old, value);
	}

	public TitleAppearance getTitleTop()
	{
		return titleAppearance[0];
	}

	public void setTitleTop(TitleAppearance value)
	{
		setTitle("titleTop", 0, value);
	}

	public TitleAppearance getTitleLeft()
	{
		return titleAppearance[1];
	}

	public void setTitleLeft(TitleAppearance value)
	{
		setTitle("titleLeft", 1, value);
	}

	public TitleAppearance getTitleRight()
	{
		return titleAppearance[2];
	}

	public void setTitleRight(TitleAppearance value)
	{
		setTitle("titleRight", 2, value);
	}

	public TitleAppearance getTitleBottom()
	{
		return titleAppearance[3];
	}

	public void setTitleBottom(TitleAppearance value)
	{
		setTitle("titleBottom", 3, value);
	}

	/**
	 * The title is put at the location of its slot, whatever location it carried.
	 */
	private void setTitle(String property, int location, TitleAppearance value)
	{
		if (value == null)
			value = new TitleAppearance(this, location);
		value.setTitleLocation(location);
		titleAppearance[location] = set(property, titleAppearance[location], value);
	}

	public TooltipAppearance getTooltips()
	{
		return tooltipAppearance;
	}

	public void setTooltips(TooltipAppearance value)
	{
		tooltipAppearance = set("tooltips", tooltipAppearance, value == null ? new TooltipAppearance() : value);
	}

	public View3DAppearance getTransform3D()
	{
		return view3dAppearance;
	}

	public void setTransform3D(View3DAppearance value)
	{
		view3dAppearance = set("transform3D", view3dAppearance, value == null ? new View3DAppearance() : value);
	}

	/**
	 * @return the appearance of a property id, as ServerChart numbers them; the data (8) is the
	 *         demo data while no data source is set
	 */
	public ChartAppearance getChartAppearance(int propertyID)
	{
		switch (propertyID)
		{
		case 0:
			return borderAppearance;
		case 1:
			return legendAppearance;
		case 2:
		case 3:
		case 4:
		case 5:
			return titleAppearance[propertyID - 2];
		case 6:
			return colorAppearance;
		case 7:
			return tooltipAppearance;
		case 8:
			return data();
		case 9:
			return gridAppearance.getX();
		case 10:
			return gridAppearance.getY();
		case 11:
			return gridAppearance.getZ();
		case 12:
		case 23:
			return chartTypeAppearance[1];
		case 13:
		case 22:
			return chartTypeAppearance[0];
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			return chartTypeAppearance[propertyID - 12];
		case 19:
		case 20:
			return chartTypeAppearance[7];
		case 24:
			return view3dAppearance;
		case 25:
			return chartTypeAppearance[14];
		case 26:
			return backgroundAppearance;
		case 27:
			return gridAppearance;
		}
		return null;
	}

	/**
	 * @return the data appearance, or without a data source its copy on the demo table, made
	 *         again (and so dirty) when the data appearance or the demo size changed
	 */
	private DataAppearance data()
	{
		if (dataAppearance.getDataSource() != null)
			return dataAppearance;
		if (demoData == null || dataAppearance.isDirty())
		{
			demoData = new DataAppearance();
			demoData.copy(dataAppearance);
			demoData.setDataSource(DemoTable.table(demoDataSize));
			dataAppearance.setDirty(false);
		}
		return demoData;
	}

	/**
	 * Marks the chart for drawing again and repaints it; the tooltip goes.
	 */
	public void invalidate(int eventID)
	{
		if (chartCore == null)
			return;
		chartCore.setDirty(true);
		dirty = true;
		active = null;
		tip = null;
		repaint();
	}

	public void resizeAll()
	{
		if (chartCore != null)
			chartCore.resizeAllLayers();
	}

	/**
	 * Works on the chart as last painted.
	 */
	public ChartDataEventArgs getChartInfoFromPoint(Point pt)
	{
		return chartCore.getChartInfoFromPrimitive(chartCore.getChartPrimitiveFromPoint(pt));
	}

	public Dimension getPreferredSize()
	{
		return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(DefaultConstants.D_CHART_SIZE);
	}

	/**
	 * Builds the scene after a change and paints it into the image when it or the highlight
	 * changed; then the highlight on top, the cross-hair and the tooltip.
	 */
	protected void paintComponent(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0)
			return;
		if (image == null || image.getWidth() != w || image.getHeight() != h)
		{
			image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			dirty = true;
		}
		if (dirty)
		{
			chartCore.setSize(w, h);
			chartCore.drawChart();
			dirty = rendered = false;
		}
		boolean highlight = active != null && tooltipAppearance.getHighlightDataPoint();
		if (!rendered)
		{
			// Not on top, the highlight takes the primitive's place in the scene.
			PrimitiveShape shape = highlight && !tooltipAppearance.getHighlightOnTop() && active instanceof PrimitiveShape ? (PrimitiveShape)active : null;
			Color fill = shape == null ? null : shape.fillColor, draw = shape == null ? null : shape.drawColor;
			int thickness = shape == null ? 0 : shape.drawThickness;
			if (shape != null)
				highlight(shape, tooltipAppearance.getColor(3), tooltipAppearance.getColor(4), tooltipAppearance.getHighlightOutlineThickness());
			renderCS.renderChart(image, chartCore.getSceneGraph(), w, h);
			if (shape != null)
				highlight(shape, fill, draw, thickness);
			rendered = true;
		}
		g.drawImage(image, 0, 0, null);
		Graphics2D g2 = (Graphics2D)g.create();
		if (colorAppearance.getAntialias())
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (highlight && (tooltipAppearance.getHighlightOnTop() || !(active instanceof PrimitiveShape)))
		{
			ArrayList shapes = CIMMap.shapes(active);
			for (int i = 0; i < shapes.size(); i++)
				paintBox(g2, (Shape)shapes.get(i), tooltipAppearance.getColor(3), tooltipAppearance.getColor(4), tooltipAppearance.getHighlightOutlineThickness(), 0);
		}
		if (enableCrossHair && mouse != null)
		{
			g2.setColor(getForeground() == null ? Color.black : getForeground());
			g2.drawLine(0, mouse.y, w, mouse.y);
			g2.drawLine(mouse.x, 0, mouse.x, h);
		}
		if (tip != null && tipAt != null)
			paintTip(g2, w, h);
		g2.dispose();
	}

	private static void highlight(PrimitiveShape shape, Color fill, Color draw, int thickness)
	{
		shape.fillColor = fill;
		shape.drawColor = draw;
		shape.drawThickness = thickness;
	}

	/**
	 * Fills a shape and draws its outline, either if its colour is set, the outline in a
	 * thickness of at least 1 and a dash style.
	 */
	private static void paintBox(Graphics2D g, Shape shape, Color fill, Color draw, int thickness, int style)
	{
		if (fill != null)
		{
			g.setColor(fill);
			g.fill(shape);
		}
		if (draw != null && thickness > 0)
		{
			g.setColor(draw);
			g.setStroke(Render.stroke(thickness, style, false));
			g.draw(shape);
		}
	}

	/**
	 * The tooltip below right of the mouse, or where it fits.
	 */
	private void paintTip(Graphics2D g, int w, int h)
	{
		FontMetrics fm = g.getFontMetrics(tooltipAppearance.getFont());
		int tw = 0, th = tip.length * fm.getHeight() + 4;
		for (int i = 0; i < tip.length; i++)
			tw = Math.max(tw, fm.stringWidth(tip[i]));
		tw += 8;
		int x = tipAt.x + 12, y = tipAt.y + 18;
		if (x + tw >= w)
			x = Math.max(0, tipAt.x - tw - 4);
		if (y + th >= h)
			y = Math.max(0, tipAt.y - th - 4);
		paintBox(g, new java.awt.Rectangle(x, y, tw, th), tooltipAppearance.getColor(0), tooltipAppearance.getColor(2),
				tooltipAppearance.getBorderThickness(), tooltipAppearance.getBorderStyle());
		g.setFont(tooltipAppearance.getFont());
		g.setColor(tooltipAppearance.getColor(1));
		for (int i = 0; i < tip.length; i++)
			g.drawString(tip[i], x + 4, y + 2 + i * fm.getHeight() + fm.getAscent());
	}

	/**
	 * The mouse works at run time; at design time only in an editor's preview chart, as view3D
	 * says.
	 * @param job 1 the 3D drags, 2 the tooltips
	 */
	private boolean allows(int job)
	{
		return !Beans.isDesignTime() || view3D == job;
	}

	/**
	 * Shows the tooltip on a press, release or click as the display style says (2 on a click, 3
	 * while pressed), and starts a drag.
	 */
	protected void processMouseEvent(MouseEvent e)
	{
		int display = tooltipAppearance.getDisplay();
		switch (e.getID())
		{
		case MouseEvent.MOUSE_PRESSED:
			drag = e.getPoint();
			if (display == 3)
				showTip(e.getPoint());
			break;
		case MouseEvent.MOUSE_RELEASED:
			drag = null;
			if (display == 3)
				showTip(null);
			break;
		case MouseEvent.MOUSE_CLICKED:
			if (display == 2)
				showTip(e.getPoint());
			break;
		case MouseEvent.MOUSE_EXITED:
			mouse = null;
			showTip(null);
			break;
		}
		super.processMouseEvent(e);
	}

	/**
	 * A move shows the tooltip of display style 1, and takes any other away when it leaves its
	 * data; a drag turns or scales a 3D chart. Both move the cross-hair.
	 */
	protected void processMouseMotionEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_DRAGGED)
			drag3D(e);
		else if (tooltipAppearance.getDisplay() == 1)
			showTip(e.getPoint());
		else if (active != null && chartCore.getChartPrimitiveFromPoint(e.getPoint()) != active)
			showTip(null);
		if (enableCrossHair)
		{
			mouse = e.getPoint();
			repaint();
		}
		super.processMouseMotionEvent(e);
	}

	/**
	 * Shows the tooltip of the data at a point (none for null or where there is none): the
	 * tooltip format filled in for that data point, with the show-all option for every data point
	 * of its row, one a line.
	 */
	private void showTip(Point pt)
	{
		Primitive p = pt == null || !allows(2) ? null : chartCore.getChartPrimitiveFromPoint(pt);
		ChartDataEventArgs info = chartCore.getChartInfoFromPrimitive(p);
		if (info == null)
			p = null;
		if (p != active)
		{
			Primitive.update(active, 0);
			Primitive.update(p, tooltipAppearance.getDisplay());
			active = p;
			rendered &= tooltipAppearance.getHighlightOnTop() || !tooltipAppearance.getHighlightDataPoint();
		}
		String format = tooltipAppearance.getString();
		tipAt = pt;
		tip = null;
		if (Primitive.hit(p) > 0 && format != null)
		{
			TreeMap row = new TreeMap();
			row.put(new Integer(info.getDataColumn()), chartCore.getTooltipText(info, format));
			for (int i = 0; tooltipAppearance.getShowAllDataPoints() && i < chartCore.getSceneGraph().size(); i++)
			{
				Primitive q = chartCore.getSceneGraph().get(i);
				Primitive[] parts = q.getPrimitives() == null ? new Primitive[] {q} : q.getPrimitives();
				for (int j = 0; j < parts.length; j++)
				{
					ChartDataEventArgs other = parts[j] != null && parts[j].hitMe && parts[j].row == p.row ? chartCore.getChartInfoFromPrimitive(parts[j]) : null;
					if (other != null && other.getDataRow() == info.getDataRow() && !row.containsKey(new Integer(other.getDataColumn())))
						row.put(new Integer(other.getDataColumn()), chartCore.getTooltipText(other, format));
				}
			}
			tip = (String[])row.values().toArray(new String[row.size()]);
		}
		repaint();
	}

	/**
	 * A drag with the modifiers of styleOf3DRotation turns a 3D chart, a pixel a degree: across
	 * about its Y axis, up and down about its X axis; with those of styleOf3DScaling an upward
	 * drag enlarges it.
	 */
	private void drag3D(MouseEvent e)
	{
		if (drag == null)
			return;
		int dx = e.getX() - drag.x, dy = e.getY() - drag.y;
		drag = e.getPoint();
		if (!allows(1) || !ChartType.is3D(getChartType()))
			return;
		if (drags(e, styleOf3DRotation))
		{
			view3dAppearance.setXRotation(view3dAppearance.getXRotation() + dy);
			view3dAppearance.setYRotation(view3dAppearance.getYRotation() - dx);
		}
		if (drags(e, styleOf3DScaling))
			view3dAppearance.setScale(view3dAppearance.getScale() - dy);
	}

	/**
	 * @return true when the drag's modifiers are those of a mouse style
	 */
	private static boolean drags(MouseEvent e, int style)
	{
		switch (style)
		{
		case DRAG:
			return !e.isShiftDown() && !e.isControlDown() && !e.isAltDown();
		case DRAG_SHIFT:
			return e.isShiftDown();
		case DRAG_CTRL:
			return e.isControlDown();
		case DRAG_ALT:
			return e.isAltDown();
		}
		return false;
	}
}
