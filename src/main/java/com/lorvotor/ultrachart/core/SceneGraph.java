package com.lorvotor.ultrachart.core;

import com.lorvotor.ultrachart.core.primitives.Primitive;

import java.util.Vector;

/**
 * The primitives of one drawing, in the order they are painted: later ones lie on top.
 */
public class SceneGraph
{
	private Vector primitives = new Vector();

	public void add( Primitive primitive )
	{
		primitives.addElement( primitive );
	}

	public int size()
	{
		return primitives.size();
	}

	public Primitive get( int index )
	{
		return (Primitive) primitives.elementAt( index );
	}

	/**
	 * Puts a primitive in the place of another: the renderer keeps a 3D scene in painting order.
	 */
	public void set( int index, Primitive primitive )
	{
		primitives.setElementAt( primitive, index );
	}

	public void clear()
	{
		primitives.removeAllElements();
	}
}
