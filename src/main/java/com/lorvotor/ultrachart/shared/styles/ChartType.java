package com.lorvotor.ultrachart.shared.styles;

/**
 * Chart type numbers: 0 column, 1 bar, 2 area, 3 line, 4 pie, 5 bubble, 6 scatter, 7 heat map,
 * 8 bar 3D, 9 column 3D, 10 scatter 3D, 11 line 3D, 12 heat map 3D, 13 pie 3D, 14 candle,
 * 15 stacked bar, 16 stacked column, 17 stacked column 3D, 18 stacked bar 3D.
 */
public class ChartType {

	/** @return true for the 3D chart types */
	public static boolean is3D(int type) {
		return (type >= 8 && type <= 13) || type == 17 || type == 18;
	}
}
