/*
 * Describes JPVDataExplorer to JavaBeans builder tools. It lists its editable properties, supplies
 * a small or large palette icon, and names JPVDataExplorerCustomizer as its customizer. Each call
 * to getPropertyDescriptors builds a fresh descriptor array rather than caching one.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JPVDataExplorerBeanInfo extends SimpleBeanInfo {
    PropertyDescriptor[] m_descriptors = null;

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor pds[] = null;
        // The loop fills all 24 slots by index. Indexes 0 to 22 map to explicit names, and slot 23
        // falls to the default case, so it becomes "Bounds".
        PropertyDescriptor[] descriptors = new PropertyDescriptor[24];
        try {
            for (int i = 0; i < descriptors.length; i++) {
                String ss = null;
                switch (i) {
                case 0:
                    ss = "Background";
                    break;
                case 1:
                    ss = "Foreground";
                    break;
                case 2:
                    ss = "BackColor";
                    break;
                case 3:
                    ss = "TreeTableColor";
                    break;
                case 4:
                    ss = "ShowChildrenInTable";
                    break;
                case 5:
                    ss = "TreeSorting";
                    break;
                case 6:
                    ss = "ShowChildrenInTable";
                    break;
                case 7:
                    ss = "FirstColumnMargin";
                    break;
                case 8:
                    ss = "DividerSize";
                    break;
                case 9:
                    ss = "BorderWidth";
                    break;
                case 10:
                    ss = "Font";
                    break;
                case 11:
                    ss = "Name";
                    break;
                case 12:
                    ss = "InitialDividerLocation";
                    break;
                case 13:
                    ss = "TreeRowHeight";
                    break;
                case 14:
                    ss = "TreeFocusBackground";
                    break;
                case 15:
                    ss = "TreeFocusForeground";
                    break;
                case 16:
                    ss = "TreeImageColor";
                    break;
                case 17:
                    ss = "TreeRootVisible";
                    break;
                case 18:
                    ss = "TreeDefaultImages";
                    break;
                case 19:
                    ss = "TreeLeafStyle";
                    break;
                case 20:
                    ss = "TableShowGrid";
                    break;
                case 21:
                    ss = "RefreshLevel";
                    break;
                case 22:
                    ss = "TreeImageSize";
                    break;
                default:
                    ss = "Bounds";
                }
                // The name-and-class constructor looks for is/get and set accessors derived from
                // the capitalized name. For example, "TreeSorting" resolves to getTreeSorting and
                // setTreeSorting on JPVDataExplorer or a superclass, as "Bounds" does through
                // Component.
                descriptors[i] = new PropertyDescriptor(ss, JPVDataExplorer.class);
                // Marking every property bound tells builder tools to expect a PropertyChangeEvent
                // when the value changes.
                descriptors[i].setBound(true);
            }
            pds = descriptors;
        } catch (IntrospectionException e) {
            // If any one name lacks a matching accessor pair, the whole list fails and the error
            // surfaces as an Error, not a partial array.
            throw new Error(e.toString());
        }
        return pds;
    }

    public Image getIcon(int iconKind) {
        // Only ICON_COLOR_32x32 selects the large image. Every other kind, including
        // ICON_MONO_32x32, gets the 16-pixel one.
        return loadImage(iconKind == ICON_COLOR_32x32 ? "Expl32.gif" : "Expl16.gif");
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = new BeanDescriptor(JPVDataExplorer.class,
                JPVDataExplorerCustomizer.class);
        return bd;
    }

}
