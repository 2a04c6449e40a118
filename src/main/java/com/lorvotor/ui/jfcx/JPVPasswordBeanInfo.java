package com.lorvotor.ui.jfcx;

/**
 * A BeanInfo class for the JPVPassword class.
 */
public class JPVPasswordBeanInfo extends JPVEditBeanInfo {
	/**
	 * Creates a new JPVPasswordBeanInfo object.
	 */
	public JPVPasswordBeanInfo() {
		m_i = 50;
	}

	/**
	 * The flag picks the customizer class when true and the bean class itself otherwise.
	 */
	protected Class getCls(boolean customizer) {
		return customizer ? JPVPasswordCustomizer.class : JPVPassword.class;
	}

	protected String getStr(int i) {
		// Indexes below 47 go to the parent; 47 and 48 are named here, and every other index falls
		// through to DigitsOnly.
		if(i < 47)
			return super.getStr(i);
		switch(i) {
			case 47:
				return "EchoCharacter";

			case 48:
				return "Password";
		}
		return "DigitsOnly";
	}

	protected String iconName() {
		return "Pass";
	}
}
