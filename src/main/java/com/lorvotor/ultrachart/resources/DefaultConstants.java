package com.lorvotor.ultrachart.resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

/**
 * Default values of the chart properties. Appearance objects start from these values and only
 * serialize the properties that differ from them.
 */
public final class DefaultConstants {

	private DefaultConstants() {
	}

	// chart
	public static final Dimension D_CHART_SIZE = new Dimension(400, 300);
	public static final Color D_CHART_BACK_COLOR = Color.white;
	public static final Color D_BORDER_COLOR = Color.gray;
	public static final int D_BORDER_THICKNESS = 1;
	public static final int D_LINE_THICKNESS = 1;
	public static final int D_LINE_THICKNESS_MAX = 10;
	public static final int D_MARGINS_MAX = 50;
	/** Alpha level of the chart colours, 0..255. */
	public static final int D_COLOR_ALPHA = 200;
	public static final String D_MISSING_STRING = "(none)";

	// text
	public static final Font D_TEXT_FONT = new Font("SansSerif", Font.PLAIN, 12);
	public static final Color D_TEXT_COLOR = Color.black;
	/** 0 center, 1 right, 2 left. */
	public static final int D_TEXT_HORIZONTAL_ALIGN = 0;
	/** 0 center, 1 bottom, 2 top. */
	public static final int D_TEXT_VERTICAL_ALIGN = 0;
	/** False makes every label horizontal. */
	public static final boolean D_ALLOW_VERTICAL_TEXT = true;
	public static final Font D_LABEL_FONT = new Font("SansSerif", Font.PLAIN, 11);

	// axes
	public static final int D_AXIS_EXTENT_MAX = 100;
	public static final Font D_AXIS_LABEL_FONT = new Font("SansSerif", Font.PLAIN, 10);
	public static final String D_AXIS_LABEL_FORMAT_DATA = "<DATA_VALUE:0.##>";
	public static final String D_AXIS_LABEL_FORMAT_ITEM = "<ITEM_LABEL>";
	public static final Color D_AXIS_MAJOR_GRID_LINE_COLOR = new Color(192, 192, 192);
	public static final Color D_AXIS_MINOR_GRID_LINE_COLOR = new Color(224, 224, 224);
	public static final int D_AXIS_MAJOR_GRID_LINE_STYLE = 0;
	public static final int D_AXIS_MINOR_GRID_LINE_STYLE = 4;
	public static final boolean D_AXIS_MAJOR_GRID_LINE_VISIBLE = true;
	public static final boolean D_AXIS_MINOR_GRID_LINE_VISIBLE = false;
	public static final boolean D_AXIS_MAJOR_TICKMARK_VISIBLE = true;
	public static final boolean D_AXIS_MINOR_TICKMARK_VISIBLE = false;
	public static final Color D_3D_AXIS_BACK_COLOR = new Color(230, 230, 230);

	// legend
	public static final boolean D_LEGEND_VISIBLE = true;
	/** 0 top, 1 left, 2 right, 3 bottom. */
	public static final int D_LEGEND_LOCATION = 0;
	/** Percent of the chart width or height. */
	public static final int D_LEGEND_SPAN = 20;
	public static final Font D_LEGEND_FONT = new Font("SansSerif", Font.PLAIN, 11);
	public static final Color D_LEGEND_TEXT_COLOR = Color.black;
	public static final Color D_LEGEND_BACKGROUND = Color.white;
	public static final Color D_LEGEND_BORDER_COLOR = Color.gray;
	public static final int D_LEGEND_BORDER_STYLE = 0;
	public static final int D_LEGEND_BORDER_THICKNESS = 1;
	public static final Insets D_LEGEND_MARGINS = new Insets(5, 5, 5, 5);
	public static final String D_LEGEND_FORMAT = "<ITEM_LABEL>";

	// tooltips
	/** 0 never, 1 on mouse move, 2 on mouse click, 3 on mouse press. */
	public static final int D_TOOLTIP_DISPLAY = 1;
	/** 1 is the data value, D_TOOLTIP_FORMAT_DATA. */
	public static final int D_TOOLTIP_FORMAT = 1;
	public static final String D_TOOLTIP_FORMAT_DATA = "<DATA_VALUE:0.##>";
	public static final String D_TOOLTIP_FORMAT_LABEL_PLUS_DATA = "<ITEM_LABEL>: <DATA_VALUE:0.##>";
	public static final String D_TOOLTIP_FORMAT_ROW_COLUMN_PLUS_DATA = "<DATA_ROW>, <DATA_COLUMN>: <DATA_VALUE:0.##>";
	/** 0 keeps the colours' own alpha. */
	public static final int D_TOOLTIP_ALPHA = 0;
	public static final Color D_TOOLTIP_BACK_COLOR = new Color(255, 255, 225);
	public static final Color D_TOOLTIP_HIGHLIGHT_FILL_COLOR = Color.yellow;
	public static final Color D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR = Color.red;
	public static final int D_TOOLTIP_HIGHLIGHT_OUTLINE_THICKNESS = 2;
	public static final boolean D_TOOLTIP_HIGHLIGHT_DATA = true;
	public static final boolean D_TOOLTIP_HIGHLIGHT_ON_TOP = true;
	public static final boolean D_TOOLTIP_SHOW_ALL_POINTS = false;
	/** True fades web tooltips in, false slides them. */
	public static final boolean D_FADING_EFFECT = true;

	// line charts
	public static final int D_LINE_CHART_THICKNESS = 2;
	/** 0 solid, 1 dash, 2 dash-dot, 3 dash-dot-dot, 4 dot. */
	public static final int D_LINE_CHART_LINE_STYLE = 0;
	/** 0, 5, 10 or 15. */
	public static final int D_LINE_CHART_ANCHOR_SIZE = 5;
	/** 0 vertical line, 1 random, 2..10 symbols. */
	public static final int D_LINE_CHART_START_ICON = 8;
	/** 2..10 symbols. */
	public static final int D_LINE_CHART_END_ICON = 8;
	public static final boolean D_LINE_CHART_RECTANGLE_SHAPES = false;

	// bubble charts
	public static final int D_BUBBLE_CHART_COLUMN_X = 0;
	public static final int D_BUBBLE_CHART_COLUMN_Y = 1;
	public static final int D_BUBBLE_CHART_COLUMN_Z = 2;
	/** -1: no colour cue column. */
	public static final int D_BUBBLE_CHART_COLUMN_CUE = -1;
	/** BubbleChartAppearance.CIRCLE. */
	public static final int D_BUBBLE_CHART_SHAPE = 1;

	// scatter charts
	public static final int D_SCATTER_CHART_GROUP_COLUMN = 2;
	public static final Font D_SCATTER_CHART_CHARACTER_FONT = new Font("SansSerif", Font.BOLD, 12);

	// pie charts
	public static final Color D_PIE_CHART_BORDER_COLOR = Color.gray;

	// heat maps
	/** HeatMapChartAppearance.HIGH_QUALITY. */
	public static final int D_HEAT_MAP_QUALITY = 3;
	/** HeatMapChartAppearance.DATA. */
	public static final int D_HEAT_MAP_LINES = 1;

	// candle charts
	public static final Color D_CANDLE_CHART_POSITIVE_RANGE_COLOR = new Color(0, 153, 0);
	public static final Color D_CANDLE_CHART_NEGATIVE_RANGE_COLOR = new Color(204, 0, 0);
	public static final Color D_CANDLE_CHART_LINE_COLOR = Color.black;
	public static final Color D_CANDLE_CHART_VOLUME_BAR_COLOR = new Color(153, 153, 204);
	public static final int D_CANDLE_CHART_LINE_THICKNESS = 1;
	public static final int D_CANDLE_CHART_SKIP_N = 0;
	public static final boolean D_CANDLE_CHART_SHOW_VOLUME = true;
	public static final boolean D_CANDLE_CHART_OPEN_CLOSE = true;
	public static final boolean D_CANDLE_CHART_HIGH_LOW = true;
	public static final String D_CANDLE_CHART_AXIS_LABEL_DATE_FORMAT_ITEM = "<ITEM_LABEL:dd/MM/yy>";

	// 3D view
	public static final int D_VIEW_3D_X = 20;
	public static final int D_VIEW_3D_Y = 30;
	public static final int D_VIEW_3D_Z = 0;
	/** 0..300; a pie takes scale/125 of its cell as radius. */
	public static final float D_VIEW_3D_SCALE = 50f;

	// web
	/** Address of the SecureImagePipe servlet that serves the chart images. */
	public static final String D_IMAGE_PIPE_NAME = "SecureImagePipe";
	/** Address of the client script of the web chart. */
	public static final String D_JAVA_SCRIPT_FILE_NAME = "ultrachart.js";
	/** The pipe sends "pragma: no-cache". */
	public static final boolean D_PIPED_IMAGE_NO_CACHE = true;
}
