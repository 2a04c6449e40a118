package com.lorvotor.ultrachart.resources.editor;

import java.beans.PropertyEditorSupport;

/**
 * Shows an integer property as one of the names below. The value is the index into enums.
 */
public class MouseEditor extends PropertyEditorSupport
{
	String[] enums = new String[] 
	{
		"NONE",
		"DRAG",
		"DRAG_SHIFT",
		"DRAG_CTRL",
		"DRAG_ALT"
	};

	public String[] getTags() 
	{
		return enums;
	}

  	public String getAsText() 
  	{
    	// The value must be a Number from 0 to 4, otherwise the array lookup throws.
    	return enums[((Number)getValue()).intValue()];
  	}

  	public void setAsText(String s) 
  	{
      	// Text that matches no name leaves the value unchanged.
      	for (int i = enums.length - 1; i >= 0; i--) 
      	{
        	if (enums[i].equals(s)) 
        	{
          		setValue(new Integer(i));
          		break;
        	}
      	}
    }
    
    public String getJavaInitializationString()
    {
    	// For example, a value of 1 gives "com.lorvotor.ultrachart.JFCChart.DRAG", so each
    	// name must exist as a field on JFCChart.
    	return "com.lorvotor.ultrachart.JFCChart." + getAsText();
    }
}
