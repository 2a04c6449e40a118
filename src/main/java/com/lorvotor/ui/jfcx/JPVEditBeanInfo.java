package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A BeanInfo class for the JPVEdit class, and the base of those of its subclasses: a subclass
 * sets m_i to the number of properties it lists, overrides getCls and iconName, and names
 * properties of its own from index 47 up in getStr.
 */
public class JPVEditBeanInfo extends SimpleBeanInfo {
	// The first 21 suit a static text as well; the others are the edit field's own.
	static final String[] NAMES = {"Text", "Font", "Foreground", "Background", "Opaque", "LAF_Colors", "LAF_Font",
		"Text3DColor", "Horizontal3D", "Vertical3D", "BorderStyle", "BorderColor", "HorizontalAlignment", "DisabledTextColor",
		"Enabled", "Visible", "Name", "ToolTipText", "Bounds", "Cursor", "Columns",
		"LAF_Borders", "Editable", "UseLocale", "ActionMask", "MaxLength", "Value", "SelectionColor", "SelectedTextColor",
		"CaretColor", "CaretPosition", "SelectionStart", "SelectionEnd", "Margin", "FocusAccelerator", "DragEnabled",
		"Focusable", "RequestFocusEnabled", "FocusTraversalKeysEnabled", "ScrollOffset", "Border", "DoubleBuffered",
		"Autoscrolls", "Locale", "PreferredSize", "MinimumSize", "MaximumSize"};
	/** The number of properties listed. */
	protected int m_i = 47;

	/**
	 * The customizer class when asked for it, otherwise the bean class.
	 */
	protected Class getCls(boolean customizer) {
		return customizer ? JPVEditCustomizer.class : JPVEdit.class;
	}

	/** The name of property i. */
	protected String getStr(int i) {
		return NAMES[i];
	}

	protected String iconName() {
		return "Edit";
	}

	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(getCls(false), getCls(true));
	}

	public Image getIcon(int kind) {
		// Only kind 2 (BeanInfo.ICON_COLOR_32x32) gets the large image.
		return loadImage(iconName() + (kind != ICON_COLOR_32x32 ? "16.gif" : "32.gif"));
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor descriptors[] = new PropertyDescriptor[m_i];
		try {
			for(int i = 0; i < m_i; i++)
				descriptors[i] = new PropertyDescriptor(getStr(i), getCls(false));
		}
		catch(IntrospectionException e) {
			// A name without matching accessors on the bean fails here as an unchecked Error.
			throw new Error(e.toString());
		}
		return descriptors;
	}
}
