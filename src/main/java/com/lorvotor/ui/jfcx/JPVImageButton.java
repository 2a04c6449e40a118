package com.lorvotor.ui.jfcx;

/**
 * The <code>JPVImageButton</code>
 * class is implementation of button which can holds image
 * 
 */

public class JPVImageButton extends JPVButton {
	public JPVImageButton( String strText, boolean bAllowToggle ) {
		super( strText, bAllowToggle );
	}
	public JPVImageButton( String str ) {
		this( str, true );
	}
	/**
	 * Empty text with toggling allowed, as in the one-argument constructor.
	 */
	public JPVImageButton() {
		this( "", true );
	}
}
