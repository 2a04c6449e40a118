/*
 * Describes the JFCChart bean to visual builder tools through the JavaBeans introspection API.
 * getPropertyDescriptors builds one descriptor for each exposed chart property. It attaches a
 * custom property editor where the chart has one and leaves standard properties to the builder's
 * default editors. getIcon and getBeanDescriptor supply the palette icon and the bean class. Every
 * property name listed here must resolve on JFCChart, or the whole lookup fails.
 */
package com.lorvotor.ultrachart;

import com.lorvotor.ultrachart.resources.editor.AreaLineEditor;
import com.lorvotor.ultrachart.resources.editor.AxesEditor;
import com.lorvotor.ultrachart.resources.editor.BackEditor;
import com.lorvotor.ultrachart.resources.editor.BorderEditor;
import com.lorvotor.ultrachart.resources.editor.BubbleChartEditor;
import com.lorvotor.ultrachart.resources.editor.CandleEditor;
import com.lorvotor.ultrachart.resources.editor.Chart3Editor;
import com.lorvotor.ultrachart.resources.editor.ChartTypeEditor;
import com.lorvotor.ultrachart.resources.editor.ColorEditor;
import com.lorvotor.ultrachart.resources.editor.DataEditor;
import com.lorvotor.ultrachart.resources.editor.DemoEditor;
import com.lorvotor.ultrachart.resources.editor.LegendEditor;
import com.lorvotor.ultrachart.resources.editor.MouseEditor;
import com.lorvotor.ultrachart.resources.editor.PieEditor;
import com.lorvotor.ultrachart.resources.editor.ScatterEditor;
import com.lorvotor.ultrachart.resources.editor.TitleEditor;
import com.lorvotor.ultrachart.resources.editor.TooltipEditor;
import com.lorvotor.ultrachart.resources.editor.View3DEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JFCChartBeanInfo extends SimpleBeanInfo
{

	public JFCChartBeanInfo()
	{
	}

	/**
	 * Each index of a fixed-size array is mapped to one property name and an optional editor.
	 * Adding a property therefore means growing the array and adding a case before the default.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The length must equal the number of cases plus one. Indexes 0 to 40 are explicit and
		// index 41 falls to the default, which yields "visible"; a longer array would repeat
		// "visible".
		PropertyDescriptor descriptors[] = new PropertyDescriptor[42];
		try
		{
			for(int i = 0; i < descriptors.length; i++)
			{
				Class editorClass;
				String name;
				// Several properties share one editor class. For example, barChart, columnChart
				// and heatMapChart all use Chart3Editor, and the four title positions all use
				// TitleEditor. A null editor leaves the builder to choose an editor for the
				// property's type.
				switch(i)
				{
					case 0:
						name = "areaChart";
						editorClass = AreaLineEditor.class;
						break;

					case 1:
						name = "axis";
						editorClass = AxesEditor.class;
						break;

					case 2:
						name = "background";
						editorClass = null;
						break;

					case 3:
						name = "backgroundAppearance";
						editorClass = BackEditor.class;
						break;

					case 4:
						name = "barChart";
						editorClass = Chart3Editor.class;
						break;

					case 5:
						name = "border";
						editorClass = null;
						break;

					case 6:
						name = "borderAppearance";
						editorClass = BorderEditor.class;
						break;

					case 7:
						name = "bounds";
						editorClass = null;
						break;

					case 8:
						name = "bubbleChart";
						editorClass = BubbleChartEditor.class;
						break;

					case 9:
						name = "candleChart";
						editorClass = CandleEditor.class;
						break;

					case 10:
						name = "chartType";
						editorClass = ChartTypeEditor.class;
						break;

					case 11:
						name = "colorAppearance";
						editorClass = ColorEditor.class;
						break;

					case 12:
						name = "columnChart";
						editorClass = Chart3Editor.class;
						break;

					case 13:
						name = "data";
						editorClass = DataEditor.class;
						break;

					case 14:
						name = "dataSource";
						editorClass = null;
						break;

					case 15:
						name = "debugGraphicsOptions";
						editorClass = null;
						break;

					case 16:
						name = "demoDataSize";
						editorClass = DemoEditor.class;
						break;

					case 17:
						name = "doubleBuffered";
						editorClass = null;
						break;

					case 18:
						name = "enabled";
						editorClass = null;
						break;

					case 19:
						name = "enableCrossHair";
						editorClass = null;
						break;

					case 20:
						name = "foreground";
						editorClass = null;
						break;

					case 21:
						name = "font";
						editorClass = null;
						break;

					case 22:
						name = "heatMapChart";
						editorClass = Chart3Editor.class;
						break;

					case 23:
						name = "legend";
						editorClass = LegendEditor.class;
						break;

					case 24:
						name = "lineChart";
						editorClass = AreaLineEditor.class;
						break;

					case 25:
						name = "maximumSize";
						editorClass = null;
						break;

					case 26:
						name = "minimumSize";
						editorClass = null;
						break;

					case 27:
						name = "name";
						editorClass = null;
						break;

					case 28:
						name = "nextFocusableComponent";
						editorClass = null;
						break;

					case 29:
						name = "opaque";
						editorClass = null;
						break;

					case 30:
						name = "pieChart";
						editorClass = PieEditor.class;
						break;

					case 31:
						name = "preferredSize";
						editorClass = null;
						break;

					case 32:
						name = "scatterChart";
						editorClass = ScatterEditor.class;
						break;

					case 33:
						name = "styleOf3DScaling";
						editorClass = MouseEditor.class;
						break;

					case 34:
						name = "styleOf3DRotation";
						editorClass = MouseEditor.class;
						break;

					case 35:
						name = "titleTop";
						editorClass = TitleEditor.class;
						break;

					case 36:
						name = "titleBottom";
						editorClass = TitleEditor.class;
						break;

					case 37:
						name = "titleRight";
						editorClass = TitleEditor.class;
						break;

					case 38:
						name = "titleLeft";
						editorClass = TitleEditor.class;
						break;

					case 39:
						name = "transform3D";
						editorClass = View3DEditor.class;
						break;

					case 40:
						name = "tooltips";
						editorClass = TooltipEditor.class;
						break;

					default:
						name = "visible";
						editorClass = null;
						break;
				}
				// The two-argument constructor looks for accessors named after the property on
				// JFCChart (for "areaChart", isAreaChart or getAreaChart, and setAreaChart) and
				// throws IntrospectionException if either is absent.
				descriptors[i] = new PropertyDescriptor(name, JFCChart.class);
				if(editorClass != null)
					descriptors[i].setPropertyEditorClass(editorClass);
				// Every property is declared bound, so builders expect a PropertyChangeEvent from
				// JFCChart whenever one of them changes.
				descriptors[i].setBound(true);
			}
			return descriptors;
		}
		catch(IntrospectionException e)
		{
			// One bad name aborts the whole array. The checked exception is rethrown as an Error
			// carrying only its message text, because this overridden method cannot declare it.
			throw new Error(e.toString());
		}
	}

	/**
	 * Only the 32x32 colour kind gets the large image; the 16x16 kind and both monochrome kinds
	 * get Ch16.gif. loadImage resolves the name relative to this class and returns null when the
	 * resource is not found.
	 */
	public Image getIcon(int iconKind)
	{
		return loadImage(iconKind != ICON_COLOR_32x32 ? "Ch16.gif" : "Ch32.gif");
	}

	/**
	 * The descriptor names no customizer class, so builders edit JFCChart only through the
	 * property editors listed above.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		return new BeanDescriptor(com.lorvotor.ultrachart.JFCChart.class);
	}
}
