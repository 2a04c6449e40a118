package com.lorvotor.ui.jfcx;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The <code>JPVTreeViewBeanInfo</code> class names the customizer of the JPVTreeView bean; its
 * properties are found by introspection.
 */
public class JPVTreeViewBeanInfo extends SimpleBeanInfo {

	public BeanDescriptor getBeanDescriptor() {
		// Builder tools open JPVTreeViewCustomizer to edit this bean.
		return new BeanDescriptor(JPVTreeView.class, JPVTreeViewCustomizer.class);
	}
}
