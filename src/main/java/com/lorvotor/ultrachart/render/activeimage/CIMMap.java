package com.lorvotor.ultrachart.render.activeimage;

/**
 * The client-side image map of a chart drawn for a web page. ServerChart keeps one; it holds no
 * areas yet.
 */
public class CIMMap
{
	public CIMMap()
	{
	}
}
