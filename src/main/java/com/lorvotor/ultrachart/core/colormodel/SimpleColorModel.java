package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;
import java.util.Random;

/**
 * The colour model of ColorAppearance. Each series (the rows when colorByRow, else the columns)
 * gets a colour by the model style:
 * <ul>
 * <li>0 LinearRange: hues evenly around the colour wheel, starting at the begin colour;</li>
 * <li>1 LinearRandom: those hues at random places;</li>
 * <li>2 PureRandom: random colours;</li>
 * <li>3 Wireframe: no fill, outlines only;</li>
 * <li>4 CustomLinear: evenly from the begin to the end colour;</li>
 * <li>5 CustomRandom: random places from the begin to the end colour.</li>
 * </ul>
 * The scaling then shades the points of a series along it. With colorByValue, a point takes its
 * place from the begin to the end colour from its value in the data range instead (heat maps).
 * The random colours are fixed per series, so every drawing shows the same ones.
 */
public class SimpleColorModel implements IColorModel
{
	/** Shading of the scaling depths: slight, normal, large, largest. */
	static final double[] DEPTH = { 0.15, 0.3, 0.45, 0.6 };

	ColorAppearance appearance;
	IChartData data;

	/**
	 * Colours follow the rows of the data before a swap of rows and columns; starts as the
	 * appearance's setting, which names the rows as the layers see them.
	 */
	public boolean colorByRow;

	/** The data swaps its rows and columns, so colorByRow names the columns the layers see. */
	boolean swapped;

	/** Colours follow the values. */
	public boolean colorByValue;

	public SimpleColorModel( ColorAppearance appearance, IChartData data )
	{
		this.appearance = appearance;
		this.data = data;
		swapped = data instanceof ChartDataFilter && ( (ChartDataFilter) data ).getSwapRowsAndColumns();
		colorByRow = appearance.getColorByRow() != swapped;
	}

	public int getAlpha()
	{
		return appearance.getAlphaLevel();
	}

	public Color getFillColor( int row, int column, double value )
	{
		if ( appearance.getModelStyle() == 3 )
			return null;

		boolean byRow = colorByRow != swapped;
		Color color = colorByValue ? valueColor( value ) : seriesColor( byRow ? row : column );
		if ( !colorByValue )
			color = scale( color, byRow ? row : column, byRow ? column : row );

		return finish( color );
	}

	public Color getOutlineColor( int row, int column, double value )
	{
		Color color = appearance.getOutlineColor();
		if ( appearance.getModelStyle() == 3 )
			return finish( color != null ? color : appearance.getColorBegin() );
		if ( !appearance.getOutline() )
			return null;

		return color != null ? finish( color ) : MiscFunctions.darkenColor( getFillColor( row, column, value ), 1.5 );
	}

	Color seriesColor( int series )
	{
		Color begin = appearance.getColorBegin();
		Color end = appearance.getColorEnd() == null ? begin : appearance.getColorEnd();
		int count = data == null ? 1 : Math.max( 1, colorByRow != swapped ? data.getRowCount() : data.getColumnCount() );
		double place = ( series % count ) / (double) count;
		Random random = new Random( series * 7919L + 17 );

		switch ( appearance.getModelStyle() )
		{
		case 1:
			return hue( begin, random.nextDouble() );
		case 2:
			return new Color( random.nextInt( 256 ), random.nextInt( 256 ), random.nextInt( 256 ) );
		case 4:
			return MiscFunctions.altitude( begin, end, count > 1 ? ( series % count ) / (double) ( count - 1 ) : 0 );
		case 5:
			return MiscFunctions.altitude( begin, end, random.nextDouble() );
		default:
			return hue( begin, place );
		}
	}

	/** @return begin turned by part of the colour wheel; a gray begin gets a middle saturation */
	static Color hue( Color begin, double turn )
	{
		float[] hsb = Color.RGBtoHSB( begin.getRed(), begin.getGreen(), begin.getBlue(), null );
		return Color.getHSBColor( hsb[0] + (float) turn, hsb[1] < 0.2f ? 0.6f : hsb[1], hsb[2] < 0.2f ? 0.8f : hsb[2] );
	}

	Color valueColor( double value )
	{
		Color begin = appearance.getColorBegin();
		Color end = appearance.getColorEnd() == null ? begin : appearance.getColorEnd();
		double min = data == null ? 0 : data.getDataMin(), max = data == null ? 0 : data.getDataMax();
		return MiscFunctions.altitude( begin, end, max > min ? ( value - min ) / ( max - min ) : 0 );
	}

	/** Shades point of a series by the scaling: 1 lighter along it, 2 darker, 3 every other darker, 4 at random. */
	Color scale( Color color, int series, int point )
	{
		int count = data == null ? 1 : Math.max( 1, colorByRow != swapped ? data.getColumnCount() : data.getRowCount() );
		double depth = DEPTH[ appearance.getScalingDepth() & 3 ], along = count > 1 ? point / (double) ( count - 1 ) : 0;

		switch ( appearance.getScaling() )
		{
		case 1:
			return MiscFunctions.shift( color, depth * along, 255 );
		case 2:
			return MiscFunctions.shift( color, depth * along, 0 );
		case 3:
			return ( point & 1 ) == 0 ? color : MiscFunctions.shift( color, depth, 0 );
		case 4:
			double shade = new Random( point * 7919L + series ).nextDouble() * 2 - 1;
			return MiscFunctions.shift( color, depth * Math.abs( shade ), shade < 0 ? 0 : 255 );
		default:
			return color;
		}
	}

	/** Applies the grayscale setting and the alpha level. */
	Color finish( Color color )
	{
		int r = color.getRed(), g = color.getGreen(), b = color.getBlue();
		if ( appearance.getGrayscale() )
			r = g = b = ( r * 30 + g * 59 + b * 11 ) / 100;

		return new Color( r, g, b, appearance.getAlphaLevel() );
	}
}
