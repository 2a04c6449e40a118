package com.lorvotor.ui.util;

/**
 * The data of the bars of a row. The Gantt control asks a node that is a model itself first,
 * then the model set on the control.
 */
public interface PVModel
{
	/**
	 * Returns the bars of a node as a Vector or an Object array of start and end pairs; each value
	 * is a Date, a Calendar or a Number of milliseconds. Null means no bars.
	 * @param source the control asking
	 * @param node the node of the row
	 */
	public Object getData( Object source, Object node );

	/**
	 * Returns the look of a node's bars: a PVBar, a Color or an Image for all of them, or a Vector
	 * or an Object array with one of those a bar. Null means the control's default bar.
	 * @param source the control asking
	 * @param node the node of the row
	 */
	public Object getAppearance( Object source, Object node );
}
