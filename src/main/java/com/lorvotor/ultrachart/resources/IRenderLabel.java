package com.lorvotor.ultrachart.resources;

import java.util.Hashtable;

/**
 * A custom label: put into the chart's label hash under a keyword, it renders that keyword.
 */
public interface IRenderLabel {

	/**
	 * @param environment the label keywords and their current values, with RENDER_KEYWORD and
	 *            RENDER_FORMAT set to the tag being rendered
	 * @return the label text
	 */
	String toString(Hashtable environment);
}
