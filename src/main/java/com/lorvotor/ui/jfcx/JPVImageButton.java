package com.lorvotor.ui.jfcx;

/**
 * The <code>JPVImageButton</code>
 * class is implementation of button which can holds image
 * 
 */

public class JPVImageButton extends JPVButton {
	public JPVImageButton( String strText, boolean bLAF ) {
		super( strText, bLAF );
	}
	public JPVImageButton( String str ) {
		this( str, true );
	}
	/**
	 * Empty text with the Look and Feel's colors, font and border, as in the one-argument constructor.
	 */
	public JPVImageButton() {
		this( "", true );
	}
}
