/*
 * Describes JPVGantt to JavaBeans introspectors and GUI builders: the properties they expose, the
 * icon they show and the bean descriptor. getPropertyDescriptors builds a bound descriptor for
 * each listed property name on JPVGantt, getIcon picks one of two image resources by requested
 * size, and the methods share no state.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The <code>JPVGanttBeanInfo</code>
 * class allows the editing of the JPVGantt properties
 * 
 */

public class JPVGanttBeanInfo extends SimpleBeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] arrProps = null;
		try {
			// The array size must equal the number of names in the switch, because each index i
			// selects exactly one property name.
			arrProps = new PropertyDescriptor[ 30 ];
			for ( int i = 0; i < arrProps.length; i++ ) {
				String strName;
				switch( i ) {
					case 0: strName="LabelBackground"; break;
					case 1: strName="Foreground"; break;
					case 2: strName="Bounds"; break;
					case 3: strName="Name"; break;
					case 4: strName="RowHeight"; break;
					case 5: strName="Resizable"; break;
					case 6: strName="Margin"; break;
					case 7: strName="Spacing"; break;
					case 8: strName="SelectionStyle"; break;
					case 9: strName="InnerBorderColor"; break;
					case 10: strName="GridColor"; break;
					case 11: strName="VerticalGrid"; break;
					case 12: strName="HorizontalGrid"; break;
					case 13: strName="BarBorderColor"; break;
					case 14: strName="BarBorder"; break;
					case 15: strName="BarBackground"; break;
					case 16: strName="FocusBarBorder"; break;
					case 17: strName="SelectedBarBorder"; break;
					case 18: strName="FocusBarBackground"; break;
					case 19: strName="SelectedBarBackground"; break;
					case 20: strName="LargeSelectedBar"; break;
					case 21: strName="StartValue"; break;
					case 22: strName="Range"; break;
					case 23: strName="ColumnWidth"; break;
					case 24: strName="HeaderBorder"; break;
					case 25: strName="RelativeHeaders"; break;
					case 26: strName="TreeBackground"; break;
					case 27: strName="PainterBackground"; break;
					case 28: strName="HeaderBackground"; break;
					// Only index 29 reaches this default, so it is the thirtieth property.
					default: strName="DemoNodes"; break;
				}
				// Throws IntrospectionException if JPVGantt lacks matching get/set accessors for
				// the name.
				arrProps[ i ] = new PropertyDescriptor( strName, JPVGantt.class );
				arrProps[ i ].setBound( true );
			}
		}
		catch( IntrospectionException ex ) {
			// Rethrows as an unchecked Error, so a single bad property name makes the entire call
			// fail.
			throw new Error( ex.toString() );
		}
		return arrProps;
	}

	public Image getIcon( int iKind ) {
		String strFile = "Gant16.gif";
		// Every other icon kind, including both monochrome sizes, gets the 16-pixel image.
		if( iKind == BeanInfo.ICON_COLOR_32x32 ) {
			strFile = "Gant32.gif";
		}
		// SimpleBeanInfo loads the file relative to this class and returns null if it is missing.
		return loadImage( strFile );
	}

	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor( JPVGantt.class );
	}

}
