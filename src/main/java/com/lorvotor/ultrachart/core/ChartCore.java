package com.lorvotor.ultrachart.core;

import com.lorvotor.ultrachart.core.colormodel.SimpleColorModel;
import com.lorvotor.ultrachart.core.layers.Axis;
import com.lorvotor.ultrachart.core.layers.Bar3DLayer;
import com.lorvotor.ultrachart.core.layers.BarLayer;
import com.lorvotor.ultrachart.core.layers.BorderLayer;
import com.lorvotor.ultrachart.core.layers.BubbleLayer;
import com.lorvotor.ultrachart.core.layers.CandleLayer;
import com.lorvotor.ultrachart.core.layers.ChartLayer;
import com.lorvotor.ultrachart.core.layers.HeatMapLayer;
import com.lorvotor.ultrachart.core.layers.Heatmap3DLayer;
import com.lorvotor.ultrachart.core.layers.LegendLayer;
import com.lorvotor.ultrachart.core.layers.Line3DLayer;
import com.lorvotor.ultrachart.core.layers.LineLayer;
import com.lorvotor.ultrachart.core.layers.Pie3DLayer;
import com.lorvotor.ultrachart.core.layers.PieLayer;
import com.lorvotor.ultrachart.core.layers.Scatter3DLayer;
import com.lorvotor.ultrachart.core.layers.ScatterLayer;
import com.lorvotor.ultrachart.core.layers.TitleLayer;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.ChartImage;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 * The chart engine of a chart component. It binds the DataAppearance's data source, lays the
 * layers out (border, titles, legend, axes, chart) and fills the SceneGraph that ChartRender
 * paints; afterwards it finds the data under a point of the drawing.
 */
public class ChartCore
{
	/**
	 * The label keywords and their current values: the layers put DATA_VALUE, ITEM_LABEL,
	 * DATA_ROW, DATA_COLUMN, PERCENT_VALUE and LABEL_RENDER_LOCATION here before they format a
	 * label, and the label hash is merged in before each drawing.
	 */
	public static Hashtable Environment = new Hashtable();

	/** The text shown when no data source is set. */
	public String DataBindNotCalledMessage = "No data source is set.";

	/** The drawing order of the 3D primitives. */
	public int order;

	/** The stacking of a stacked bar or column chart: 0 normal, 1 complete (100 %). */
	public int stackStyle;

	/** Space between the chart area and the titles, legend and border. */
	static final int MARGIN = 8;

	private IChartComponent component;
	private int chartType = -1;
	private int width;
	private int height;
	private boolean dirty = true;
	private Hashtable labelHash = new Hashtable();
	private SceneGraph sceneGraph = new SceneGraph();

	private BorderLayer borderLayer;
	private TitleLayer titleLayer;
	private LegendLayer legendLayer;
	private ChartLayer chartLayer;
	private Axis xAxis;
	private Axis yAxis;

	private ChartDataFilter data;
	/** True when data is bound and suits the chart layer. */
	private boolean valid;
	private Rectangle chartArea = new Rectangle();

	/**
	 * The component's appearance objects must exist already.
	 */
	public ChartCore( IChartComponent component )
	{
		this.component = component;
		borderLayer = new BorderLayer( component, this );
		titleLayer = new TitleLayer( component, this );
		legendLayer = new LegendLayer( component, this );
	}

	public int getChartType()
	{
		return chartType;
	}

	public void setChartType( int type )
	{
		chartType = type;
		valid = false;
		createLayers( type );
		// The 3D scatter chart's legend lists the series of the scatter chart inside it.
		legendLayer.setChart( chartLayer instanceof Scatter3DLayer ? ( (Scatter3DLayer) chartLayer ).scatter : chartLayer );
		dirty = true;
	}

	/**
	 * Makes the chart layer of a chart type and its axes. This is the one place where a chart type
	 * gets its layer: a type without one draws no chart. Axis types are -1 for none, 0 numeric, 1
	 * one tick per row, 2 one tick per column and 3 candle dates; setAxisRanges gives the ranges.
	 * The 3D chart layers make their axes themselves.
	 */
	private void createLayers( int type )
	{
		int x = -1, y = -1;
		switch ( type )
		{
		case 0:
		case 16:
			chartLayer = new BarLayer( component, this, false, type == 16 );
			x = 1;
			y = 0;
			break;
		case 1:
		case 15:
			chartLayer = new BarLayer( component, this, true, type == 15 );
			x = 0;
			y = 1;
			break;
		case 2:
		case 3:
			chartLayer = new LineLayer( component, this, type == 2 );
			x = 1;
			y = 0;
			break;
		case 4:
			chartLayer = new PieLayer( component, this );
			break;
		case 5:
			chartLayer = new BubbleLayer( component, this );
			x = y = 0;
			break;
		case 6:
			chartLayer = new ScatterLayer( component, this );
			x = y = 0;
			break;
		case 7:
			chartLayer = new HeatMapLayer( component, this );
			x = 2;
			y = 1;
			break;
		case 14:
			chartLayer = new CandleLayer( component, this );
			x = 3;
			y = 0;
			break;
		case 8:
		case 9:
		case 17:
		case 18:
			chartLayer = new Bar3DLayer( component, this, type == 8 || type == 18, type >= 17 );
			break;
		case 10:
			chartLayer = new Scatter3DLayer( component, this );
			break;
		case 11:
			chartLayer = new Line3DLayer( component, this );
			break;
		case 12:
			chartLayer = new Heatmap3DLayer( component, this );
			break;
		case 13:
			chartLayer = new Pie3DLayer( component, this );
			break;
		default:
			chartLayer = null;
		}
		xAxis = x < 0 ? null : Axis.create( component, this, 0, x );
		yAxis = y < 0 ? null : Axis.create( component, this, 1, y );
	}

	/**
	 * Sets the data ranges of the numeric axes to those the chart layer maps its data with; an
	 * item axis has its own.
	 */
	private void setAxisRanges()
	{
		switch ( chartType )
		{
		case 0:
		case 1:
		case 15:
		case 16:
		{
			double[] range = ( (BarLayer) chartLayer ).getValueRange();
			( chartType == 1 || chartType == 15 ? xAxis : yAxis ).setRange( range[0], range[1] );
			break;
		}
		case 2:
		case 3:
			yAxis.setRange( data.getDataMin(), data.getDataMax() );
			break;
		case 5:
		{
			BubbleChartAppearance bubble = (BubbleChartAppearance) component.getChartAppearance( 17 );
			int columnX = data.getFilteredColumnNumber( bubble.getColumnX() );
			int columnY = data.getFilteredColumnNumber( bubble.getColumnY() );
			if ( columnX < 0 || columnY < 0 || data.getFilteredColumnNumber( bubble.getColumnZ() ) < 0 )
			{
				columnX = 0;
				columnY = 1;
			}
			xAxis.setRange( data.getDataMinColumn( columnX ), data.getDataMaxColumn( columnX ) );
			yAxis.setRange( data.getDataMinColumn( columnY ), data.getDataMaxColumn( columnY ) );
			break;
		}
		case 6:
		{
			ScatterChartAppearance scatter = (ScatterChartAppearance) component.getChartAppearance( 18 );
			double[] x = ScatterLayer.range( data, data.getFilteredColumnNumber( scatter.getColumnX() ), 0 );
			double[] y = ScatterLayer.range( data, data.getFilteredColumnNumber( scatter.getColumnY() ), 1 );
			xAxis.setRange( x[0], x[1] );
			yAxis.setRange( y[0], y[1] );
			break;
		}
		case 14:
			yAxis.setRange( Math.min( Math.min( data.getDataMinColumn( 0 ), data.getDataMinColumn( 1 ) ),
					Math.min( data.getDataMinColumn( 2 ), data.getDataMinColumn( 3 ) ) ),
					Math.max( Math.max( data.getDataMaxColumn( 0 ), data.getDataMaxColumn( 1 ) ),
							Math.max( data.getDataMaxColumn( 2 ), data.getDataMaxColumn( 3 ) ) ) );
			break;
		}
	}

	public void setSize( int width, int height )
	{
		if ( width != this.width || height != this.height )
			dirty = true;
		this.width = width;
		this.height = height;
	}

	public ChartLayer getChartLayer()
	{
		return chartLayer;
	}

	public TitleLayer getTitleLayer()
	{
		return titleLayer;
	}

	public BorderLayer getBorderLayer()
	{
		return borderLayer;
	}

	/**
	 * @return the custom label keywords: a value, or an IRenderLabel that renders the keyword
	 */
	public Hashtable getLabelHash()
	{
		return labelHash;
	}

	public void setLabelHash( Hashtable labelHash )
	{
		this.labelHash = labelHash == null ? new Hashtable() : labelHash;
		dirty = true;
	}

	public void setDirty( boolean dirty )
	{
		this.dirty = dirty;
	}

	/**
	 * Lays the layers out in the chart size: the border, the titles, the legend, then the axes and
	 * the chart layer in what is left.
	 */
	public void resizeAllLayers()
	{
		borderLayer.setOuterBounds( new Rectangle( 0, 0, width, height ) );
		titleLayer.setOuterBounds( borderLayer.getInnerBounds() );
		Rectangle r = titleLayer.getInnerBounds();
		if ( valid && legendLayer.isVisible() )
		{
			legendLayer.setOuterBounds( r );
			r = legendLayer.getInnerBounds();
		}
		r = chartArea = new Rectangle( r.x + MARGIN, r.y + MARGIN, r.width - 2 * MARGIN, r.height - 2 * MARGIN );
		if ( valid && xAxis != null )
		{
			// The Y axis is laid out again once the X axis has taken its strip from the bottom.
			yAxis.setOuterBounds( r );
			xAxis.setOuterBounds( yAxis.getInnerBounds() );
			r = xAxis.getInnerBounds();
			yAxis.setOuterBounds( new Rectangle( chartArea.x, chartArea.y, r.x + r.width - chartArea.x, r.height ) );
		}
		if ( chartLayer != null )
			chartLayer.setOuterBounds( r );
	}

	/**
	 * Binds the data, lays the layers out and fills the scene, when anything changed since the
	 * last drawing. Without data the scene shows DataBindNotCalledMessage, with data the chart
	 * layer does not suit its message.
	 */
	public void drawChart()
	{
		if ( !dirty )
			return;
		bindData();
		Environment.putAll( labelHash );
		resizeAllLayers();

		sceneGraph.clear();
		BackgroundAppearance background = (BackgroundAppearance) component.getChartAppearance( 26 );
		Image image = background == null ? null : loadImage( background.getImagePath() );
		if ( image != null )
			sceneGraph.add( new ChartImage( image, new Rectangle( 0, 0, width, height ), background.getImageStyle() ) );
		borderLayer.fillSceneGraph( sceneGraph );
		titleLayer.fillSceneGraph( sceneGraph );
		if ( valid )
		{
			if ( xAxis != null )
			{
				yAxis.fillSceneGraph( sceneGraph );
				xAxis.fillSceneGraph( sceneGraph );
			}
			chartLayer.fillSceneGraph( sceneGraph );
			if ( legendLayer.isVisible() )
				legendLayer.fillSceneGraph( sceneGraph );
		}
		else
		{
			String message = data == null ? DataBindNotCalledMessage : chartLayer == null ? null : chartLayer.getDataInvalidMessage();
			LabelStyle style = new LabelStyle();
			style.setWrapText( true );
			if ( message != null )
				sceneGraph.add( new Text( chartArea, message, style ) );
		}
		// this chart's labels do not outlive its drawing
		Environment.keySet().removeAll( labelHash.keySet() );
		dirty = false;
	}

	/**
	 * Wraps the data source in a ChartDataFilter when the DataAppearance changed, sets it up and
	 * hands it with a colour model to the layers.
	 */
	private void bindData()
	{
		DataAppearance appearance = (DataAppearance) component.getChartAppearance( 8 );
		if ( appearance.isDirty() )
		{
			Object source = appearance.getDataSource();
			data = source != null && ChartDataAdapter.isValid( source ) ? new ChartDataFilter( ChartDataAdapter.createAdapter( source ) ) : null;
			appearance.setDirty( false );
		}
		valid = false;
		ColumnChartAppearance bar = (ColumnChartAppearance) component.getChartAppearance( 12 );
		ColumnChartAppearance column = (ColumnChartAppearance) component.getChartAppearance( 13 );
		stackStyle = bar != null && bar.getStack() ? bar.getStackStyle() : column != null && column.getStack() ? column.getStackStyle() : 0;
		if ( data == null || chartLayer == null )
			return;
		data.setSwapRowsAndColumns( appearance.getSwapRowsAndColumns() );
		data.setZeroAlignment( appearance.getZeroAligned() );
		data.setRowLabelsColumn( appearance.getUseRowLabelsColumn() ? appearance.getRowLabelsColumn() : -1 );
		chartLayer.setData( data );
		SimpleColorModel colorModel = new SimpleColorModel( (ColorAppearance) component.getChartAppearance( 6 ), data );
		// Scatter series are told apart by colour, and the legend colours them by row as drawn.
		if ( chartLayer instanceof ScatterLayer || chartLayer instanceof Scatter3DLayer )
			colorModel.colorByRow = !appearance.getSwapRowsAndColumns();
		colorModel.colorByValue = chartLayer instanceof HeatMapLayer || chartLayer instanceof Heatmap3DLayer;
		chartLayer.setColorModel( colorModel );
		legendLayer.setColorModel( colorModel );
		legendLayer.setData( data );
		valid = chartLayer.isDataValidForChart();
		if ( valid && xAxis != null )
		{
			xAxis.setData( data );
			yAxis.setData( data );
			setAxisRanges();
		}
	}

	/**
	 * @param path a file or a URL; empty for none
	 * @return the image, or null when there is none or it cannot be read
	 */
	static Image loadImage( String path )
	{
		if ( path == null || path.length() == 0 )
			return null;
		try
		{
			File file = new File( path );
			return ImageIO.read( file.exists() ? file.toURI().toURL() : new URL( path ) );
		}
		catch ( IOException e )
		{
			return null;
		}
	}

	public SceneGraph getSceneGraph()
	{
		return sceneGraph;
	}

	/**
	 * Hit-tests the drawn data from the top down: the parts of a point set, polygon or polyline
	 * one by one, other primitives whole. Only primitives marked hitMe count. Shapes whose hit test
	 * reads Primitive.area are found only after ChartRender has painted the scene.
	 * @return the primitive under the point, or null
	 */
	public Primitive getChartPrimitiveFromPoint( Point pt )
	{
		for ( int i = sceneGraph.size(); --i >= 0; )
		{
			Primitive p = sceneGraph.get( i );
			Primitive[] parts = p.getPrimitives();
			if ( parts == null )
				parts = new Primitive[] { p };
			for ( int j = parts.length; --j >= 0; )
				if ( parts[j] != null && parts[j].hitMe && parts[j].hitTest( pt ) )
					return parts[j];
		}
		return null;
	}

	/**
	 * @return the row, column, value and labels of the data a primitive shows, or null; a pie's
	 *         "Others" slice (column past the last) gives the sum of the values it holds, a
	 *         heat-map cell hit at a corner the data of that corner
	 */
	public ChartDataEventArgs getChartInfoFromPrimitive( Primitive p )
	{
		if ( p == null || data == null )
			return null;
		int row = p.row, column = p.column;
		// Box.hitTest numbers the corners of a heat-map cell 1 top left, 2 top right, 3 bottom
		// left, 4 bottom right; the cell has the row and column of its top left. IFGOFF.hitTest
		// numbers those of a 3D cell in its vertex order, which has the first two the other way
		// round (IFGOFF.fullHit swaps them back).
		if ( p instanceof Box && ( (Box) p ).quality >= 0 || p instanceof IFGOFF && ( (IFGOFF) p ).quality >= 0 )
		{
			int corner = p.lastHit() & 7;
			if ( p instanceof IFGOFF && ( corner == 1 || corner == 2 ) )
				corner = 3 - corner;
			row += corner >= 3 ? 1 : 0;
			column += corner == 2 || corner == 4 ? 1 : 0;
		}
		if ( row < 0 || row >= data.getRowCount() || column < 0 )
			return null;
		Object value;
		String columnLabel;
		PieLayer pie = chartLayer instanceof PieLayer ? (PieLayer) chartLayer : chartLayer instanceof Pie3DLayer ? ( (Pie3DLayer) chartLayer ).pie : null;
		if ( column < data.getColumnCount() )
		{
			value = data.getObjectValue( row, column );
			columnLabel = data.getColumnLabel( column );
		}
		else if ( pie != null && pie.others != null )
		{
			double sum = 0;
			for ( int i = 0; i < pie.others.size(); i++ )
			{
				Point cell = (Point) pie.others.elementAt( i );
				if ( cell.x == row )
					sum += Math.abs( data.getValue( cell.x, cell.y ) );
			}
			value = new Double( sum );
			columnLabel = "Others";
		}
		else
			return null;
		return new ChartDataEventArgs( row, column, value, data.getRowLabel( row ), columnLabel );
	}

	/**
	 * @return a tooltip format with DATA_ROW, DATA_COLUMN, ITEM_LABEL (the column label) and
	 *         DATA_VALUE of a data point, and this chart's labels, filled in
	 */
	public String getTooltipText( ChartDataEventArgs info, String format )
	{
		Environment.putAll( labelHash );
		Environment.put( "DATA_ROW", new Integer( info.getDataRow() ) );
		Environment.put( "DATA_COLUMN", new Integer( info.getDataColumn() ) );
		Environment.put( "ITEM_LABEL", info.getColumnLabel() );
		if ( info.getDataValue() != null )
			Environment.put( "DATA_VALUE", info.getDataValue() );
		String text = LabelFormatter.replaceKeywords( format );
		Environment.keySet().removeAll( labelHash.keySet() );
		return text;
	}
}
