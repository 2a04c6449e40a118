/*
 * Text placed at a 3D position pos, starting with empty bounds; a null style is replaced as in
 * Text.
 */
package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Rectangle;

public class Text3D extends Text
{
	public Vector3D pos;

	public Text3D( Vector3D cp, String text, LabelStyle labelStyle )
	{
		super( new Rectangle(), text, labelStyle );
		pos = cp;
    }

	public int type(){ return TEXT3D; }
}
