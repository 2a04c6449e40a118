package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVModel;

import java.util.Vector;

/**
 * The <code>JPVGanttNode</code> class extends the <code>PVNode</code>
 * class by adding column data and bar appearance;
 *
 */

public class JPVGanttNode extends PVNode implements PVModel {
	/**
	 * Appearance array
	 */
	public Object m_bar;
	/**
	 * data array
	 */
	public Object m_data;
	/**
	 * key ID
	 */
	public Object m_key;

	
/**
 * Create new node.
 */

public JPVGanttNode() {
	this( null );
}
/**
 * Create new node with its user object value.
 * 
 * @param objData data for displaying
 */

public JPVGanttNode( Object objData ) {
	this( objData, null, null, null );
}
/**
 * Create new node with its data.
 * 
 * @param objData label for displaying
 * @param objParam additional parameters
 * @param objBar bar data
 */

public JPVGanttNode( Object objData, Object objParam, Object objBar ) {
	this( objData, objParam, objBar, null );
}

/**
 * Create new node with its data.
 * 
 * @param objData label for displaying
 * @param objParam additional parameters
 * @param objBar bar data
 * @param objKey key
 */

public JPVGanttNode( Object objData, Object objParam, Object objBar, Object objKey ) {
	super( objData );
	m_data = objParam;
	m_bar = objBar;
	m_key = objKey;
}
/**
 * add column data
 *
 */

public void addData( Object objEvent, Object objStart, Object objEnd ) {
	// Column data is kept as flat event/start pairs, and the bar list holds one end value per
	// pair. A null end leaves the bar list untouched.
	if( m_data==null ) {
		m_data = new Vector( 2 );
	}
	// Stays 2 when the data is neither a Vector nor an array, so the end then goes to the first
	// bar slot.
	int iLen = 2;

	if( m_data instanceof Vector ) {
		((Vector)m_data).addElement( objEvent );
		((Vector)m_data).addElement( objStart );
		iLen = ((Vector)m_data).size();
	}
	if( m_data instanceof Object[] ) {
		iLen = ((Object[])m_data).length;
		Object[] arr = new Object[ iLen+2 ];
		System.arraycopy( m_data, 0, arr, 0, iLen );
		arr[ iLen++ ] = objEvent;
		arr[ iLen++ ] = objStart;
		m_data = arr;
	}

	// This is the one-based number of the pair just added. For example, 4 entries grow to 6,
	// giving 3, so the end lands at bar index 2.
	int iInd = iLen/2;
	if( objEnd!=null ) {
		if( m_bar instanceof Object[] ) {
			int iOldLen = ((Object[])m_bar).length;
			// Copies at most the slots before the new one, so a longer bar array is cut down to
			// the pair count.
			if( iOldLen >= iInd ) {
				iOldLen = iInd - 1;
			}
			Object[] arr = new Object[ iInd ];
			System.arraycopy( m_bar, 0, arr, 0, iOldLen );
			arr[ iInd-1 ] = objEnd;
			m_bar = arr;
		}
		if( m_bar == null ) {
			m_bar = new Vector( iInd );
		}
		if( m_bar instanceof Vector ) {
			((Vector)m_bar).setSize( iInd );
			((Vector)m_bar).setElementAt( objEnd, iInd-1 );
		}	

	}
}
/**
 * remove column data
 *
 */

public boolean removeData( Object objEvent ) {
	int iOffset = 0;
	int iInd = iOffset;
	boolean bVector = false;
	if( m_data instanceof Vector ) {
		iInd = ((Vector)m_data).size();
		bVector = true;
	} else if( m_data instanceof Object[] ) {
		iInd = ((Object[])m_data).length;
	}
	int iDataLen = iInd;
	Object obj = null;
	// Steps backwards over event entries only, so the last matching pair is the one removed. A
	// null event throws once a pair exists, and false is returned when nothing matches.
	do {
		iInd -= 2;
		if( iInd < iOffset ) {
			return false;
		}
		if( bVector ) {
			obj = ((Vector)m_data).elementAt( iInd );
		} else {
			obj = ((Object[])m_data)[ iInd ];
		}
	} while( !objEvent.equals( obj ) );

	// each bar belongs to a pair of data entries
	int iBar = iInd / 2;
	if( !bVector ) {
		Object[] arr = new Object[ iDataLen-2 ];
		while( iDataLen-- > iInd+2 ) {
			arr[ iDataLen-2 ] = ((Object[])m_data)[ iDataLen ];
		}
		while( iInd-- > 0 ) {
			arr[ iInd ] = ((Object[])m_data)[ iInd ];
		}
		m_data = arr;
	} else {
		((Vector)m_data).removeElementAt( iInd );
		((Vector)m_data).removeElementAt( iInd );
	}

	// The bar array shrinks only if it has a slot for the removed pair. True is returned either
	// way.
	if( m_bar instanceof Object[] ) {
		int iLen = ((Object[])m_bar).length;
		if( iLen > iBar ) {
			Object[] arr = new Object[ iLen-1 ];
			while( iLen-- > iBar+1 ) {
				arr[ iLen-1 ] = ((Object[])m_bar)[ iLen ];
			}
			while( iBar-- > 0 ) {
				arr[ iBar ] = ((Object[])m_bar)[ iBar ];
			}
			m_bar = arr;
		}
	}
	if( (m_bar instanceof Vector) && (((Vector)m_bar).size()>iBar) ) {
		((Vector)m_bar).removeElementAt( iBar );
	}
	return true;
}

/**
 * get the unique identifier of this data element
 *
 */

public Object getKey() {
	return m_key;
}

/**
 * returns the column data
 *
 */

public Object getData( Object objCurrent, Object objSender ) {
	return m_data;
}
/**
 * returns the column appearance
 *
 */

public Object getAppearance( Object objCurrent, Object objSender ) {
	return m_bar;
}
}
