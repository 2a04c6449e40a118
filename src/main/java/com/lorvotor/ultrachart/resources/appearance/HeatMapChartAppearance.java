package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * HeatMapChartAppearance class - used to customize the Heat Map chart type.
 */
@SuppressWarnings("UnusedDeclaration")
public class HeatMapChartAppearance extends ChartTypeAppearance {

	/**
	 * Constant - for configuring RenderQuality property
	 */
	public static final int NONE = 0;

	/**
	 * Constant - for configuring RenderQuality property
	 */
	public static final int LOW_QAUALITY = 1;

	/**
	 * Constant - for configuring RenderQuality property
	 */
	public static final int MEDIUM_QUALITY = 2;

	/**
	 * Constant - for configuring RenderQuality property
	 */
	public static final int HIGH_QUALITY = 3;

	/**
	 * Constant - for configuring RenderQuality property
	 */
	public static final int SUPER_QUALITY = 4;



	/**
	 * Constant - for configuring StyleOfLines property
	 */
	public static final int DATA = 1;

	/**
	 * Constant - for configuring StyleOfLines property
	 */
	public static final int ALL = 2;


	/**
	 * Both settings are plain ints matching the constants above.
	 */
	int renderQuality = DefaultConstants.D_HEAT_MAP_QUALITY;
	int styleOfLines = DefaultConstants.D_HEAT_MAP_LINES;


	public HeatMapChartAppearance() {
	}

	public HeatMapChartAppearance(IChartComponent chartControl) {
		super(chartControl);
	}


	/**
	 * constructor for the HeatMapChartAppearance object.
	 *
	 * @param $renderQuality - configure the RenderQuality property
	 * @param $styleOfLines  - configure the StyleOfLines property
	 */
	public HeatMapChartAppearance(int $renderQuality, int $styleOfLines) {
		renderQuality = $renderQuality;
		// The mask keeps only the low two bits, so 0..3 pass unchanged and 5 becomes 1 (DATA).
		styleOfLines = $styleOfLines & 0x03;
	}


	/**
	 * <p>
	 * For Heat Map chart type configure how the boundary lines will be rendered.
	 * Valid values are Data and All
	 */
	public int getStyleOfLines() {
		return styleOfLines;
	}

	public void setStyleOfLines(int $styleOfLines) {
		// Masked the same way as in the constructor, e.g. 6 is stored as 2 (ALL).
		styleOfLines = $styleOfLines & 0x03;
		updateAll(false, true);
	}



	/**
	 * Property -> RenderQuality
	 * <p>
	 * For Heat Map chart type configure the quality in which the colors will be rendered
	 * on a pixel level. valid values are None,Low, Medium, High and Super.
	 */
	public int getRenderQuality() {
		return renderQuality;
	}

	public void setRenderQuality(int $renderQuality) {
		renderQuality = $renderQuality;
		updateAll(false, true);
	}

	public boolean shouldSerialize() {
		return (renderQuality != HIGH_QUALITY) ||
				(styleOfLines != DATA);
	}


	public void copy(Object $source) {
		// A null source or one of another type is ignored without error.
		if (($source == null) || !($source instanceof HeatMapChartAppearance))
			return;

		HeatMapChartAppearance $appearance = (HeatMapChartAppearance) $source;

		// dirty is set only when a value actually changes. Copying an equal appearance leaves it
		// as it was and triggers no update.
		if ((renderQuality != $appearance.renderQuality) ||
				(styleOfLines != $appearance.styleOfLines))
			dirty = true;

		renderQuality = $appearance.renderQuality;
		styleOfLines = $appearance.styleOfLines;

		if (dirty)
			updateAll(false, true);
	}

}
