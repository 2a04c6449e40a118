/*
 * Points the inherited edit-field bean info at JPVStaticText, its customizer and the Static icon.
 */
package com.lorvotor.ui.jfcx;

public class JPVStaticTextBeanInfo extends JPVEditBeanInfo
  {
  public JPVStaticTextBeanInfo()
    {
    m_i = 21;
    }

  protected Class getCls(boolean customizer)
    {
    return customizer ? JPVStaticTextCustomizer.class : JPVStaticText.class;    
    }

  protected String iconName() { return "Static";}
  }
