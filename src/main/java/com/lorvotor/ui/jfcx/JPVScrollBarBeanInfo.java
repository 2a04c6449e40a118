/*
 * Describes the JPVScrollBar bean to builder tools through java.beans introspection: its bean
 * descriptor, an icon chosen by size, and a fixed list of bound properties.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A BeanInfo class for the JPVScrollBar scroll bar class.
 */
public class JPVScrollBarBeanInfo extends SimpleBeanInfo {
	public JPVScrollBarBeanInfo() {
	}

	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(JPVScrollBar.class);
	}

	public Image getIcon(int kind) {
		// Only a 32x32 colour request gets the large image; every other kind, including both
		// monochrome kinds, gets the 16x16 one.
		return loadImage(kind != ICON_COLOR_32x32 ? "Scr16.gif" : "Scr32.gif");
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		int i;
		String s;
		// The array length fixes the property count: indices 0 to 30 have their own cases and
		// index 31 reaches the default, so "Bounds" comes last. Growing the array without adding
		// cases would repeat "Bounds".
		PropertyDescriptor descriptors[] = new PropertyDescriptor[32];
		try {
			for(i = 0; i < descriptors.length; i++) {
				switch(i) {
					case 0:
						s = "Background";
						break;

					case 1:
						s = "Foreground";
						break;

					case 2:
						s = "Orientation";
						break;

					case 3:
						s = "Minimum";
						break;

					case 4:
						s = "Name";
						break;

					case 5:
						s = "Maximum";
						break;

					case 6:
						s = "VisibleAmount";
						break;

					case 7:
						s = "UnitIncrement";
						break;

					case 8:
						s = "BlockIncrement";
						break;

					case 9:
						s = "Delay";
						break;

					case 10:
						s = "SpeedUp";
						break;

					case 11:
						s = "Triangle";
						break;

					case 12:
						s = "TriangleSize";
						break;

					case 13:
						s = "ButtonSize";
						break;

					case 14:
						s = "MouseMovement";
						break;

					case 15:
						s = "ReadOnly";
						break;

					case 16:
						s = "InnerBorder";
						break;

					case 17:
						s = "BorderStyle";
						break;

					case 18:
						s = "ButtonBorder";
						break;

					case 19:
						s = "PressedButtonBorder";
						break;

					case 20:
						s = "PressedButtonColor";
						break;

					case 21:
						s = "BlockColor";
						break;

					case 22:
						s = "PressedBlockColor";
						break;

					case 23:
						s = "ThumbBorder";
						break;

					case 24:
						s = "PressedThumbBorder";
						break;

					case 25:
						s = "ThumbColor";
						break;

					case 26:
						s = "PressedThumbColor";
						break;

					case 27:
						s = "MinThumbSize";
						break;

					case 28:
						s = "Bumps";
						break;

					case 29:
						s = "BumpsMargin";
						break;

					case 30:
						s = "Enabled";
						break;

					default:
						s = "Bounds";
						break;
				}
				// The constructor looks for the standard getter and setter for this name on
				// JPVScrollBar, for example isEnabled or getEnabled with setEnabled, and throws
				// IntrospectionException if they are missing.
				descriptors[i] = new PropertyDescriptor(s, JPVScrollBar.class);
				descriptors[i].setBound(true);
			}

		}
		catch(IntrospectionException e) {
			// One missing accessor stops the whole method with an Error, so no partial array is
			// returned.
			throw new Error(e.toString());
		}
		return descriptors;
	}
}
