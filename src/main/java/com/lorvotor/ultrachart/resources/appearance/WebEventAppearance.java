/*
 * Holds three client-side script strings for the mouse over, mouse out and click events. Each
 * setter turns null into empty text, and each shouldSerialize check is true only for a non-empty
 * string. shouldSerialize ORs the three checks, and toString joins the non-empty scripts.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;

/**
 * Objects that define and encapsulate the properties and behavior of the web events for 
 * chart elements.
 */
public class WebEventAppearance extends ChartAppearance
{
	/**
	 * An empty string means the event is unset, so the checks below test length instead of null.
	 */
	private String overListener = "";
	private String outListener = "";
	private String clickListener = "";
	
	public String getClientOnMouseOver()
	{
		return overListener;
	}
	
	public void setClientOnMouseOver(String value)
	{
		// Storing empty text in place of null keeps the length() calls elsewhere from throwing.
		if (value == null)
			value = "";
		overListener = value;
	}
	
	boolean shouldSerializeClientOnMouseOver()
	{
		return overListener.length() > 0;
	}
	
	public String getClientOnMouseOut()
	{
		return outListener;
	}
	
	public void setClientOnMouseOut(String value)
	{
		if (value == null)
			value = "";
		outListener = value;
	}
	
	protected boolean shouldSerializeClientOnMouseOut()
	{
		return outListener.length() > 0;
	}
	
	public String getClientOnMouseClick()
	{
		return clickListener;
	}
	
	public void setClientOnMouseClick(String value)
	{
		if (value == null)
			value = "";
		clickListener = value;
	}
	
	boolean shouldSerializeClientOnMouseClick()
	{
		return clickListener.length() > 0;
	}
	
	public String toString()
	{
		String str = "";
		
		// For example, over "f()" and click "g()" give "OVER(f()) CLICK(g()) ", with a trailing
		// space.
		str += overListener.length() > 0? "OVER(" + overListener + ") " : "";
		str += outListener.length() > 0 ? "OUT(" + outListener + ") " : "";
		str += clickListener.length() > 0? "CLICK(" + clickListener + ") " : "";
		// Reached only when all three scripts are empty.
		if (str.length() < 1)
			str += DefaultConstants.D_MISSING_STRING;
		
		return str;
	}

	public boolean shouldSerialize()
	{
		return shouldSerializeClientOnMouseClick() || shouldSerializeClientOnMouseOut() || shouldSerializeClientOnMouseOver();
	}
}
