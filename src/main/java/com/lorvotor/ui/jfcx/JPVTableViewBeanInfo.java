package com.lorvotor.ui.jfcx;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The <code>JPVTableViewBeanInfo</code> class names the customizer of the JPVTableView bean; its
 * properties are found by introspection.
 */
public class JPVTableViewBeanInfo extends SimpleBeanInfo {

	public BeanDescriptor getBeanDescriptor() {
		// Builder tools open JPVTableViewCustomizer to edit this bean.
		return new BeanDescriptor(JPVTableView.class, JPVTableViewCustomizer.class);
	}
}
