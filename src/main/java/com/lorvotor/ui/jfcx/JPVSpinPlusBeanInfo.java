package com.lorvotor.ui.jfcx;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The <code>JPVSpinPlusBeanInfo</code> class names the customizer of the JPVSpinPlus bean; its
 * properties are found by introspection.
 */
public class JPVSpinPlusBeanInfo extends SimpleBeanInfo {

	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(JPVSpinPlus.class, JPVSpinPlusCustomizer.class);
	}
}
