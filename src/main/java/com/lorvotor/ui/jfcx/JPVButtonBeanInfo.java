package com.lorvotor.ui.jfcx;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The <code>JPVButtonBeanInfo</code> class names the customizer of the JPVButton bean; its
 * properties are found by introspection.
 */
public class JPVButtonBeanInfo extends SimpleBeanInfo {

	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(JPVButton.class, JPVButtonCustomizer.class);
	}
}
