/*
 * Wraps a chart core as a server component that holds the chart's appearance settings and turns
 * them into an image, either for a file or stream or for a web page. Setters replace or attach
 * appearance objects and mark the core dirty through invalidate. Every output method gives the
 * core the current width and height, draws the scene graph, and renders it into a BufferedImage
 * through ChartRender. The image is then encoded to a stream or placed in the session. render also
 * writes an image map whose links carry click data, which processChartEvents parses on a later
 * request and sends to the registered listeners.
 */
package com.lorvotor.ultrachart;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.layers.BorderLayer;
import com.lorvotor.ultrachart.core.layers.ChartLayer;
import com.lorvotor.ultrachart.core.layers.TitleLayer;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.util.ChartImageWriter;
import com.lorvotor.ultrachart.render.ChartRender;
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
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.resources.appearance.WebEventAppearance;
import com.lorvotor.ultrachart.resources.appearance.WebTooltipAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.events.UltraChartEvent;
import com.lorvotor.ultrachart.shared.events.UltraChartEventListener;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Each appearance object, the chart core and the renderer are given this instance, so they all
 * read the same settings and the same size.
 */
public class ServerChart implements IChartComponent
{
    private ChartCore chartCore;
    private ChartLayer chartLayer;
    private TitleLayer titleLayer;
    private BorderLayer borderLayer;

    /**
     * Copy of the last type passed to setChartType; getChartType asks the chart core instead of
     * reading this field.
     */
    private int chartType = 0;

    private Object imageEncoder = null;

    private String[] propsToRemove;

    private BorderAppearance borderAppearance;

    /**
     * One title per side: slot 0 top, 1 left, 2 right, 3 bottom, matching the location each title
     * setter forces.
     */
    private TitleAppearance[] titleAppearance = new TitleAppearance[4];

    private LegendAppearance legendAppearance;

    private ColorAppearance colorAppearance;

    private ChartGridAppearance gridAppearance;

    /**
     * Per-type appearances; createAppearanceObjects fills slots 0 to 7 and 14, and no code here
     * writes slots 8 to 13, so they stay null.
     */
    private ChartTypeAppearance[] chartTypeAppearance = new ChartTypeAppearance[15];

    private DataAppearance dataAppearance;

    private WebTooltipAppearance tooltipAppearance;

    private View3DAppearance view3dAppearance;

    private BackgroundAppearance backgroundAppearance;

    private WebEventAppearance webEventAppearance;

    private String id;

    private String imgurl;

    /**
     * render puts this page name at the start of the img tag's src.
     */
    private String imagePipePageName = DefaultConstants.D_IMAGE_PIPE_NAME;

    private static String default_path = "\\temp123.bmp";

    private String save_path;

    private int widthInPix = (int)DefaultConstants.D_CHART_SIZE.getWidth(); //assume we are dealing with pixels

    private int heightInPix = (int)DefaultConstants.D_CHART_SIZE.getHeight(); //assume we are dealing with pixels

    private String scriptURLpath = DefaultConstants.D_JAVA_SCRIPT_FILE_NAME;

    /**
     * render writes this value to the session next to the image; the saveTo methods do not read
     * it.
     */
    private String imageType = "jpeg"; // Assume Default Image Type to rendered chart will be JPEG

    private ChartRender renderCS;

    /**
     * Reused by every render call, which clears it before adding the areas of the current scene.
     */
    private CIMMap map = new CIMMap();

    /**
     * Registered listeners, created on the first addChartListener call; null means no listener has
     * been added yet.
     */
    private Vector dataClicked;

    /**
     * Shared by all instances; render draws one key from it per call.
     */
    private static Random randomizer = new Random();

    public ServerChart()
    {
        // appearance objects must exist before the chart core is created
        createAppearanceObjects();
        chartCore = new ChartCore(this);        
        // Starts at type 0, matching the chartType field's initial value.
        chartCore.setChartType(0);

        chartCore.setSize(widthInPix, heightInPix);
        renderCS = new ChartRender(this);
        // The layers are cached here once; only setChartType fetches chartLayer again later.
        chartLayer = chartCore.getChartLayer();
        titleLayer = chartCore.getTitleLayer();
        borderLayer = chartCore.getBorderLayer();
        setImageUrl("file:///" + default_path);
        save_path = default_path;
        // Default ID; it names the session attributes and the event request parameter until setID
        // changes it.
        id = "InfragisticsServerChart1";
    }

    /**
     * Synchronized so that the lazy creation and the duplicate check act as one step;
     * Vector.contains compares with equals, so a listener added twice is notified once.
     */
    public synchronized void addChartListener(UltraChartEventListener listener)
    {
        if (dataClicked == null)
        {
            dataClicked = new Vector();
        }
        if (!dataClicked.contains(listener))
        {
            dataClicked.add(listener);
        }
    }

    /**
     * Removing a listener that was never added, or removing one before any add, does nothing.
     */
    public synchronized void removeChartListener(UltraChartEventListener listener)
    {
        if (dataClicked != null)
        {
            dataClicked.remove(listener);
        }
    }

    /**
     * Returns early unless a listener is registered and the request carries ID+"_eventData". The
     * value is split on ';': the first token is the event id, and each later token is one data
     * point. For example, "500;2&1&7.5&a&b" gives id 500 and one argument. Every listener gets the
     * same event object, in the order the listeners were added.
     */
    public void processChartEvents(ServletRequest request)
    {
        if (dataClicked == null || dataClicked.size() == 0)
        {
            return;
        }

        ChartDataEventArgs[] eventArgs;
        String param = request.getParameter(this.getID() + "_eventData");
        if (param == null)
        {
            return;
        }

        // first token is the event id, the rest are the clicked data points
        StringTokenizer st = new StringTokenizer(param, ";");
        if (st != null && st.countTokens() > 0)
        {
            int eventId = this.getEventId(st.nextToken());
            // The first token is already consumed, so n counts only the data points; "500" alone
            // yields an empty argument array.
            int n = st.countTokens();
            eventArgs = new ChartDataEventArgs[n];
            for (int i = 0; i < n; i++)
            {
                String data = st.nextToken();
                eventArgs[i] = this.parseEventArgs(data);
            }

            UltraChartEvent event = new UltraChartEvent(this, eventId, eventArgs);

            Enumeration enumeration = this.dataClicked.elements();
            while (enumeration.hasMoreElements())
            {
                UltraChartEventListener listener;
                listener = (UltraChartEventListener)enumeration.nextElement();
                listener.chartDataClicked(event);
            }
        }
    }

    /**
     * Any text that is not a decimal int gives -1; for example, "500" gives 500 and "click" gives
     * -1.
     */
    private int getEventId(String strEventId)
    {
        int eventId = -1;
        try
        {
            eventId = Integer.parseInt(strEventId);
        }
        catch (NumberFormatException nfe)
        {
        }
        return eventId;
    }

    /**
     * Splits one data point on '&' into up to five fields by position: series id, series index,
     * value, label, tag. Fields after the fifth are ignored. Missing fields end as -1, NaN or
     * null. StringTokenizer skips empty tokens, so an empty field moves the later ones forward one
     * place. The single-argument URLDecoder.decode uses the platform default charset.
     */
    private ChartDataEventArgs parseEventArgs(String data)
    {
        double y = Double.NaN;
        String sSeriesIndex = null;
        String sSeriesId = null;
        String sDataPointValue = null;
        String sTag = null;
        String sLabel = null;

        int seriesIndex = -1;
        int seriesId = -1;

        StringTokenizer st = new StringTokenizer(data, "&");
        int n = st.countTokens();
        for (int i = 0; i < n; i++)
        {
            switch (i)
            {
            case 0:
                sSeriesId = st.nextToken();
                break;
            case 1:
                sSeriesIndex = st.nextToken();
                break;
            case 2:
                sDataPointValue = st.nextToken();
                break;
            case 3:
                sLabel = URLDecoder.decode(st.nextToken());
                break;
            case 4:
                sTag = URLDecoder.decode(st.nextToken());
                break;
            }
        }
        // Now we are ready for parsing each of the tokens
        try
        {
            // The three parses share one try, so the first bad number leaves every later value at
            // its default: "x&3&2.5" keeps seriesId and seriesIndex at -1 and y at NaN.
            seriesId = (sSeriesId == null) ? -1 : Integer.parseInt(sSeriesId);
            seriesIndex = (sSeriesIndex == null) ? -1 : Integer.parseInt(sSeriesIndex);
            y = (sDataPointValue == null) ? Double.NaN : Double.parseDouble(sDataPointValue);
        }
        catch (NumberFormatException nfe)
        {
            nfe.printStackTrace();
        }
        return new ChartDataEventArgs(seriesId, seriesIndex, new Double(y),
                sLabel, sTag);
    }

    private void createAppearanceObjects()
    {
        // Runs before chartCore exists; the background gets its default through the same null path
        // that later callers use.
        setBackgroundAppearance(null);

        borderAppearance = new BorderAppearance(this);
        gridAppearance = new ChartGridAppearance(this);
        legendAppearance = new LegendAppearance(this);
        colorAppearance = new ColorAppearance(this);
        colorAppearance.setAntialias(true);
        view3dAppearance = new View3DAppearance(this);
        titleAppearance[0] = new TitleAppearance(this, 0);
        titleAppearance[1] = new TitleAppearance(this, 1);
        titleAppearance[2] = new TitleAppearance(this, 2);
        titleAppearance[3] = new TitleAppearance(this, 3);
        dataAppearance = new DataAppearance(this);

        tooltipAppearance = new WebTooltipAppearance(this);

        // Line and area charts start with only their data points selectable; the other types keep
        // their own defaults.
        LineChartAppearance lineAppearance = new LineChartAppearance(this);
        lineAppearance.setCanSelectDataPointOnly(true);
        chartTypeAppearance[3] = lineAppearance;
        chartTypeAppearance[6] = new ScatterChartAppearance(this);
        chartTypeAppearance[1] = new BarChartAppearance(this);
        chartTypeAppearance[0] = new ColumnChartAppearance(this);
        chartTypeAppearance[5] = new BubbleChartAppearance(this);

        AreaChartAppearance areaAppearance = new AreaChartAppearance(this);
        areaAppearance.setCanSelectDataPointOnly(true);
        chartTypeAppearance[2] = areaAppearance;

        chartTypeAppearance[7] = new HeatMapChartAppearance(this);
        chartTypeAppearance[4] = new PieChartAppearance(this);
        chartTypeAppearance[14] = new CandleChartAppearance(this);

        //set others
        webEventAppearance = new WebEventAppearance();
    }

    public String getJavaScriptFileName()
    {
        return scriptURLpath;
    }

    public void setJavaScriptFileName(String scriptURLpath)
    {
        this.scriptURLpath = scriptURLpath;
    }

    public String getImageUrl()
    {
        return imgurl;
    }

    /**
     * Only stored here; render builds the img src from the image pipe page name, not from this
     * URL.
     */
    public void setImageUrl(String imgurl)
    {
        this.imgurl = imgurl;
    }

    public WebEventAppearance getClientSideEvents()
    {
        return webEventAppearance;
    }

    /**
     * A null value becomes a default WebEventAppearance, whose three handler strings render reads;
     * this setter does not mark the chart dirty.
     */
    public void setClientSideEvents(WebEventAppearance webEventAppearance)
    {
        if (webEventAppearance == null)
        {
            webEventAppearance = new WebEventAppearance();
        }
        this.webEventAppearance = webEventAppearance;
    }

    public String getImagePipePageName()
    {
        return this.imagePipePageName;
    }

    public void setImagePipePageName(String value)
    {
        this.imagePipePageName = value;
    }

    public int getWidth()
    {
        return widthInPix;
    }

    public void setWidth(int newWidth)
    {
        // The new size reaches the core only when an output method calls chartCore.setSize before
        // drawing.
        widthInPix = newWidth;
        invalidate(1);
    }

    public int getHeight()
    {
        return heightInPix;
    }

    public void setHeight(int newHeight)
    {
        heightInPix = newHeight;
        invalidate(1);
    }

    public Hashtable getLabelHash()
    {
        return chartCore.getLabelHash();
    }

    public void setLabelHash(Hashtable value)
    {
        chartCore.setLabelHash(value);
    }

    public int getChartType()
    {
        return chartCore.getChartType();
    }

    public void setChartType(int type)
    {
        // Returns without effect if the constructor has not yet assigned chartCore.
        if (chartCore == null)
        {
            return;
        }
        chartType = type;
        chartCore.setChartType(type);
        // fetch the chart layer again for the new chart type
        chartLayer = chartCore.getChartLayer();
        invalidate(1);
    }

    /**
     * Types 8 to 13 count as 3D; every other value, including unknown ones, gives false.
     */
    private boolean is3D(int type)
    {
        boolean ret = false;
        switch (type)
        {
        case 0:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 14:
            ret = false;
            break;

        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            ret = true;
            break;

        default:
            break;
        }
        return ret;
    }

    public View3DAppearance getTransform3D()
    {
        return this.view3dAppearance;
    }

    public void setTransform3D(View3DAppearance value)
    {
        // The value is stored as given, without a null replacement or a setComponent call.
        this.view3dAppearance = value;
        invalidate(1);
    }

    public BorderAppearance getBorder()
    {
        return borderAppearance;
    }

    public void setBorder(BorderAppearance value)
    {
        // The value must be non-null, since setComponent is called on it.
        borderAppearance = value;
        borderAppearance.setComponent(this);
        invalidate(1);
    }

    public LegendAppearance getLegend()
    {
        return legendAppearance;
    }

    public void setLegend(LegendAppearance value)
    {
        legendAppearance = value;
        legendAppearance.setComponent(this);
        invalidate(1);
    }

    public DataAppearance getData()
    {
        return this.dataAppearance;
    }

    public void setData(DataAppearance value)
    {
        if (value == null)
        {
            // Besides the core, the data appearance itself is also marked dirty, so both are
            // flagged for the next draw.
            value = new DataAppearance(this);
        }
        this.dataAppearance = value;
        this.dataAppearance.setComponent(this);
        this.dataAppearance.setDirty(true);
        invalidate(1);
    }

    public String getEmptyChartText()
    {
        return chartCore.DataBindNotCalledMessage;
    }

    public void setEmptyChartText(String value)
    {
        // A null value is stored as an empty string; the core's field is written directly and
        // nothing is invalidated.
        if (value == null)
        {
            value = "";
        }
        chartCore.DataBindNotCalledMessage = value;
    }

    public TitleAppearance getTitleTop()
    {
        return titleAppearance[0];
    }

    /**
     * setTitleLocation(0) keeps the slot and the location in agreement even when the value was
     * built for another side.
     */
    public void setTitleTop(TitleAppearance value)
    {
        if (value == null)
        {
            value = new TitleAppearance(this, 0);
        }
        titleAppearance[0] = value;
        titleAppearance[0].setComponent(this);
        titleAppearance[0].setTitleLocation(0);
        invalidate(1);
    }

    public TitleAppearance getTitleLeft()
    {
        return this.titleAppearance[1];
    }

    /**
     * Same pattern as setTitleTop, for slot and location 1.
     */
    public void setTitleLeft(TitleAppearance value)
    {
        if (value == null)
        {
            value = new TitleAppearance(this, 1);
        }
        this.titleAppearance[1] = value;
        this.titleAppearance[1].setComponent(this);
        this.titleAppearance[1].setTitleLocation(1);
        invalidate(1);
    }

    public TitleAppearance getTitleRight()
    {
        return titleAppearance[2];
    }

    public void setTitleRight(TitleAppearance value)
    {
        if (value == null)
        {
            value = new TitleAppearance(this, 2);
        }
        titleAppearance[2] = value;
        titleAppearance[2].setComponent(this);
        titleAppearance[2].setTitleLocation(2);
        invalidate(1);
    }

    public TitleAppearance getTitleBottom()
    {
        return titleAppearance[3];
    }

    /**
     * Same pattern as setTitleTop, for slot and location 3.
     */
    public void setTitleBottom(TitleAppearance value)
    {
        if (value == null)
        {
            value = new TitleAppearance(this, 3);
        }
        this.titleAppearance[3] = value;
        this.titleAppearance[3].setComponent(this);
        this.titleAppearance[3].setTitleLocation(3);
        invalidate(1);
    }

    public ColorAppearance getColorModel()
    {
        return colorAppearance;
    }

    /**
     * A null value becomes a default ColorAppearance, which does not get the antialias setting
     * that createAppearanceObjects gives the first one.
     */
    public void setColorModel(ColorAppearance value)
    {
        if (value == null)
        {
            value = new ColorAppearance(this);
        }
        colorAppearance = value;
        colorAppearance.setComponent(this);
        invalidate(1);
    }

    public LineChartAppearance getLineChart()
    {
        return (LineChartAppearance)chartTypeAppearance[3];
    }

    /**
     * Chart-type setters follow one pattern: null becomes a fresh default, the value is attached
     * to this chart, and the core is marked dirty. A replacement line appearance does not get
     * CanSelectDataPointOnly set here.
     */
    public void setLineChart(LineChartAppearance value)
    {
        if (value == null)
        {
            value = new LineChartAppearance(this);
        }
        chartTypeAppearance[3] = value;
        chartTypeAppearance[3].setComponent(this);
        invalidate(1);
    }

    public ScatterChartAppearance getScatterChart()
    {
        return (ScatterChartAppearance)chartTypeAppearance[6];
    }

    public void setScatterChart(ScatterChartAppearance value)
    {
        // The value must be non-null, since setComponent is called on it.
        chartTypeAppearance[6] = value;
        chartTypeAppearance[6].setComponent(this);
        invalidate(1);
    }

    public PieChartAppearance getPieChart()
    {
        return (PieChartAppearance)chartTypeAppearance[4];
    }

    public void setPieChart(PieChartAppearance value)
    {
        if (value == null)
        {
            value = new PieChartAppearance(this);
        }
        chartTypeAppearance[4] = value;
        chartTypeAppearance[4].setComponent(this);
        invalidate(1);
    }

    public BarChartAppearance getBarChart()
    {
        return (BarChartAppearance)chartTypeAppearance[1];
    }

    public void setBarChart(BarChartAppearance value)
    {
        if (value == null)
        {
            value = new BarChartAppearance(this);
        }
        chartTypeAppearance[1] = value;
        chartTypeAppearance[1].setComponent(this);
        invalidate(1);
    }

    public ColumnChartAppearance getColumnChart()
    {
        return (ColumnChartAppearance)chartTypeAppearance[0];
    }

    public void setColumnChart(ColumnChartAppearance value)
    {
        if (value == null)
        {
            value = new ColumnChartAppearance(this);
        }
        chartTypeAppearance[0] = value;
        chartTypeAppearance[0].setComponent(this);
        invalidate(1);
    }

    public AreaChartAppearance getAreaChart()
    {
        return (AreaChartAppearance)chartTypeAppearance[2];
    }

    public void setAreaChart(AreaChartAppearance value)
    {
        if (value == null)
        {
            value = new AreaChartAppearance(this);
        }
        chartTypeAppearance[2] = value;
        chartTypeAppearance[2].setComponent(this);
        invalidate(1);
    }

    public ChartGridAppearance getAxis()
    {
        return gridAppearance;
    }

    public void setAxis(ChartGridAppearance value)
    {
        if (value == null)
        {
            value = new ChartGridAppearance(this);
        }
        gridAppearance = value;
        gridAppearance.setComponent(this);
        invalidate(1);
    }

    public HeatMapChartAppearance getHeatMapChart()
    {
        return (HeatMapChartAppearance)chartTypeAppearance[7];
    }

    public void setHeatMapChart(HeatMapChartAppearance value)
    {
        if (value == null)
        {
            value = new HeatMapChartAppearance(this);
        }
        chartTypeAppearance[7] = value;
        chartTypeAppearance[7].setComponent(this);
        invalidate(1);
    }

    public BubbleChartAppearance getBubbleChart()
    {
        return (BubbleChartAppearance)chartTypeAppearance[5];
    }

    public void setBubbleChart(BubbleChartAppearance value)
    {
        if (value == null)
        {
            value = new BubbleChartAppearance(this);
        }
        chartTypeAppearance[5] = value;
        chartTypeAppearance[5].setComponent(this);
        invalidate(1);
    }

    public WebTooltipAppearance getTooltips()
    {
        return tooltipAppearance;
    }

    public void setTooltips(WebTooltipAppearance value)
    {
        if (value == null)
        {
            value = new WebTooltipAppearance(this);
        }
        this.tooltipAppearance = value;
        this.tooltipAppearance.setComponent(this);
        invalidate(1);
    }

    public CandleChartAppearance getCandleChart()
    {
        return (CandleChartAppearance)chartTypeAppearance[14];
    }

    public void setCandleChart(CandleChartAppearance value)
    {
        if (value == null)
        {
            value = new CandleChartAppearance(this);
        }
        chartTypeAppearance[14] = value;
        chartTypeAppearance[14].setComponent(this);
        invalidate(1);
    }

    public BackgroundAppearance getBackgroundAppearance()
    {
        return backgroundAppearance;
    }

    public void setBackgroundAppearance(BackgroundAppearance value)
    {
        // A null value becomes a default built with this chart; a non-null one is attached through
        // setComponent. This setter does not call invalidate.
        if (value == null)
        {
            value = new BackgroundAppearance(this);
        }
        else
        {
            value.setComponent(this);
        }
        backgroundAppearance = value;
    }

    public void invalidate(int eventID)
    {
        // eventID is not read; every change only sets the dirty flag. The null check covers calls
        // made before the constructor has assigned chartCore.
        if (chartCore == null)
        {
            return;
        }

        chartCore.setDirty(true);
    }

    /// <summary>
    /// Retrieves the ChartAppearance object with the property ID passed in
    /// </summary>
    /// <param name="propertyID">The property ID</param>
    /// <returns>The ChartAppearance object or null if the ID is not found</returns>
    public ChartAppearance getChartAppearance(int propertyID)
    {
        // Several IDs share a target: 12 and 23 give the bar appearance, 13 and 22 the column
        // appearance, and 19 and 20 the heat map appearance. IDs 9 to 11 return the three axes of
        // the grid appearance, and 21 falls through.
        switch (propertyID)
        {
        case 0:
            return borderAppearance;

        case 1:
            return legendAppearance;

        case 2:
            return titleAppearance[0];

        case 3:
            return titleAppearance[1];

        case 4:
            return titleAppearance[2];

        case 5:
            return titleAppearance[3];

        case 6:
            return colorAppearance;

        case 7:
            return tooltipAppearance;

        case 8:
            return dataAppearance;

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
            return chartTypeAppearance[2];

        case 15:
            return chartTypeAppearance[3];

        case 16:
            return chartTypeAppearance[4];

        case 17:
            return chartTypeAppearance[5];

        case 18:
            return chartTypeAppearance[6];

        case 19:
        case 20:
            return chartTypeAppearance[7];

        case 24:
            return view3dAppearance;

        case 25:
            return chartTypeAppearance[14];

        case 26:
            return getBackgroundAppearance();
        case 27:
            return getAxis();
        }

        return null;
    }

    /// <summary>
    /// Resizes all layers of the chart
    /// </summary>
    public void resizeAll()
    {
        // Does nothing before the chart core exists.
        if (chartCore != null)
        {
            chartCore.resizeAllLayers();
        }
    }

    public ChartDataEventArgs getChartInfoFromPoint(Point pt)
    {
        // The core hit-tests the point to find a primitive, then describes that primitive as chart
        // data.
        Primitive area = chartCore.getChartPrimitiveFromPoint(pt);
        return chartCore.getChartInfoFromPrimitive(area);
    }

    /**
     * The stream is closed after encoding, also when encoding fails. An IOException on close is
     * ignored.
     */
    public void saveTo(String filePath, String format) throws FileNotFoundException, SecurityException
    {
        // FileOutputStream creates or truncates the file before anything is drawn, so a failure
        // while drawing or encoding leaves an empty or partial file.
        FileOutputStream file = new FileOutputStream(filePath);
        try
        {
            saveTo(file, format);
        }
        finally
        {
            try
            {
                file.close();
            }
            catch (IOException exc){}
        }
    }

    public void saveTo(Object outStream)
   {
      // The chart is drawn fresh at the current size on each call. No format is passed, so the
      // format is left to ChartImageWriter, and imageType is not consulted.
      chartCore.setSize(widthInPix, heightInPix);
      chartCore.drawChart();
      // TYPE_INT_RGB has no alpha channel, so the encoded image is opaque.
      BufferedImage bi = new BufferedImage(widthInPix, heightInPix, BufferedImage.TYPE_INT_RGB);
      renderCS.renderChart(bi, chartCore.getSceneGraph(), widthInPix, heightInPix);
      ChartImageWriter.encode(bi, outStream);
   }

    public void saveTo(OutputStream outStream, String format)
   {
      chartCore.setSize(widthInPix, heightInPix);
      chartCore.drawChart();
      BufferedImage bi = new BufferedImage(widthInPix, heightInPix, BufferedImage.TYPE_INT_RGB);
      renderCS.renderChart(bi, chartCore.getSceneGraph(), widthInPix, heightInPix);
      // The format string is passed unchanged to ChartImageWriter.
      ChartImageWriter.encode(bi, format, outStream);
   }

    /**
     * Draws the chart for a web page. The image, a random key and the image type go into the
     * request's session under this chart's ID, ID+"_SECU" and ID+"_TYPE", where SecureImagePipe
     * reads them, and the page gets an img tag that loads the image through the image pipe page,
     * bound to a map with one area a data point. Each area carries the tooltip text of the
     * tooltip format (unless the tooltips are never shown) and the client side event handlers,
     * and links back to the request's page with ID+"_eventData" set to
     * "500;row&column&value&row label&column label" (500 is MouseEvent.MOUSE_CLICKED), which
     * processChartEvents parses. A click handler that returns false keeps the page where it is.
     * Call this before the response is committed, so that a new session can still send its
     * cookie.
     */
    public void render(HttpServletRequest request, Writer out) throws IOException
    {
        chartCore.setSize(widthInPix, heightInPix);
        chartCore.drawChart();
        BufferedImage bi = new BufferedImage(widthInPix, heightInPix, BufferedImage.TYPE_INT_RGB);
        renderCS.renderChart(bi, chartCore.getSceneGraph(), widthInPix, heightInPix);
        // Masking with Long.MAX_VALUE clears the sign bit, so the key has no minus sign; in base
        // 36 it is 1 to 13 characters of 0-9 and a-z.
        String key = Long.toString(randomizer.nextLong() & Long.MAX_VALUE, 36);
        // getSession creates a session when the request has none.
        HttpSession session = request.getSession();
        session.setAttribute(id, bi);
        session.setAttribute(id + "_SECU", key);
        session.setAttribute(id + "_TYPE", imageType);
        String mapName = id + "_map";
        // The ID is URL-encoded inside the query and the whole src is then escaped for the
        // attribute, so characters in the ID cannot split the query or the tag.
        out.write("<img src=\"" + CIMMap.escape(imagePipePageName + "?ChartID=" + URLEncoder.encode(id, "UTF-8") + "&KxRx=" + key)
                + "\" width=\"" + widthInPix + "\" height=\"" + heightInPix + "\" border=\"0\" usemap=\"#" + CIMMap.escape(mapName) + "\">\n");

        // the page's own query without an earlier event, then this chart's event parameter
        String eventParam = URLEncoder.encode(id + "_eventData", "UTF-8") + "=";
        StringBuffer page = new StringBuffer(request.getRequestURI()).append('?');
        String[] query = request.getQueryString() == null ? new String[0] : request.getQueryString().split("&");
        for (int i = 0; i < query.length; i++)
        {
            // Comparing with the encoded name drops the pair left by an earlier click:
            // "a=1&Chart1_eventData=x" leaves "/page?a=1&" before the new parameter. Every other
            // pair is kept as sent.
            if (!query[i].startsWith(eventParam))
            {
                page.append(query[i]).append('&');
            }
        }
        page.append(eventParam);

        // top down, as getChartPrimitiveFromPoint hit-tests
        map.clear();
        for (int i = chartCore.getSceneGraph().size(); --i >= 0;)
        {
            // A primitive with no child list is treated as a single part.
            Primitive[] parts = chartCore.getSceneGraph().get(i).getPrimitives();
            if (parts == null)
            {
                parts = new Primitive[] { chartCore.getSceneGraph().get(i) };
            }
            for (int j = parts.length; --j >= 0;)
            {
                // Only parts flagged hitMe that the core can describe as chart data get an area.
                ChartDataEventArgs info = parts[j] != null && parts[j].hitMe ? chartCore.getChartInfoFromPrimitive(parts[j]) : null;
                if (info == null)
                {
                    continue;
                }
                Object value = info.getDataValue();
                // A value that is not a Number is written as NaN. parseEventArgs reads the row as
                // series id, the column as series index, the row label as label and the column
                // label as tag.
                String eventData = MouseEvent.MOUSE_CLICKED + ";" + info.getDataRow() + "&" + info.getDataColumn() + "&"
                        + (value instanceof Number ? ((Number)value).doubleValue() : Double.NaN) + "&"
                        + URLEncoder.encode(info.getRowLabel(), "UTF-8") + "&" + URLEncoder.encode(info.getColumnLabel(), "UTF-8");
                // The whole event string is encoded after its labels were already encoded. The
                // container decodes the parameter once, which leaves the labels still encoded, so
                // a '&' or ';' inside a label stays in its field until parseEventArgs decodes it.
                // The tooltip is null when the display setting is 0.
                map.addArea(parts[j], page + URLEncoder.encode(eventData, "UTF-8"), tooltipAppearance.getDisplay() == 0 ? null : chartCore.getTooltipText(info, tooltipAppearance.getFormatString()),
                        webEventAppearance.getClientOnMouseOver(), webEventAppearance.getClientOnMouseOut(), webEventAppearance.getClientOnMouseClick());
            }
        }
        // The map follows the img tag, and its name matches the tag's usemap reference.
        out.write(map.toString(mapName));
    }

   private boolean isDesignMode()
    {
        // Always false.
        return false;
    }

    public Object getAbout()
    {
        // Always null.
        return null;
    }

    public String getID()
    {
        return id;
    }

    public void setID(String name)
    {
        // Use the same ID for the request that renders the chart and the one that processes its
        // clicks, since the session keys and the event parameter name both derive from it.
        this.id = name;
    }

    public void setImageType(String type)
    {
        // No check is made; render stores whatever string is given here in the session.
        this.imageType = type;
    }

    public String getImageType()
    {
        return this.imageType;
    }
}
