package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBar;
import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVModel;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;

/**
*	Control for container in common or pivot grid with nodes.
*	Default size of tree component is 130 pixels.
*
*	<p><b>Example:</b>
*	<pre>
*
*	PVModel model = new PVModel() {
*
*		// getData method returns array or vector of values,
*		// where one element is start time, next element is end time
*		// of duration time for bar of this node.
*
*		public Object getData( Object source, Object node )
*		{
*			if( source instanceof JPVGantt )
*			{
*				// source is JPVGantt
*
*				if( ((PVNode)node).getParent() == null )
*					// node is root = node not visible
*					return null;
*
*				java.util.Calendar start = (java.util.Calendar)((JPVGantt)source).getStartObject();
*
*				java.util.Vector data = new java.util.Vector( 2 );
*
*				// set start time for bar of node
*				data.addElement( start );
*
*				// set end time for bar of node
*				java.util.Calendar end = (java.util.Calendar)start.clone();
*				end.add( Calendar.MINUTE, 33 );
*				data.addElement( end );
*
*				return data;
*			}
*			return null;
*		}
*
*		// getAppearance method returns array or vector of values,
*		// where can be PVBar object or Color
*
*		PVBar bar = new PVBar();
*
*		public Object getAppearance( Object source, Object node )
*		{
*			return bar;
*		}
*	};
*
*	gantt.setModel( model );
*
*	</pre>
*/

public class JPVGantt
	extends JScrollPane
	implements MouseListener
	, MouseMotionListener
	, AdjustmentListener
{
	public static final int HEADER1 = 0;
	public static final int HEADER2 = 1;
	public static final int HEADER3 = 2;
	public static final int HEADER4 = 3;

	protected JPVTree m_tree;
	protected JComponent m_painter;
	protected JComponent m_header;

	/**
	*	JPVGantt model.
	*
	* @see #setModel( PVModel model )
	* @see #getModel()
	*/

	public PVModel m_model;

	/** Could be changed. Properties of this object are used for default bars.
	*  Clone and use it for new bars */
	public PVBar m_bar = new PVBar( null, Color.darkGray, null, null, 1 );

	/** Could be changed. Properties are using for bars in header. */
	public PVBar m_headerBar = new PVBar( null, null, null, null, 11 );

	/** Could be changed. Properties for bar where node is focused. */
	public PVBar m_focusBar = new PVBar( UIManager.getColor( "Tree.selectionBackground" ), Color.blue, null, null, 1 );

	/** Could be changed. Properties for selected bars. */
	public PVBar m_selectedBar = new PVBar( UIManager.getColor( "Tree.selectionBackground" ), null, null, null, 0 );

	public Object m_oStart;
	Color m_innerBorderColor = Color.gray;
	Color m_gridColor = Color.gray;
	int m_columnCount = 24;
	int m_columnWidth = 60;
	long m_startValue = 0;
	long m_range = 24 * 3600l * 1000l;
	long m_header1Unit = 3600l * 1000l;
	long m_header2Unit = 0;
	long m_header3Unit = 0;
	long m_header4Unit = 0;
	int m_headersHeight = 20;
	int m_treeWidth = 130;
	protected int m_h;
	protected Vector m_format;
	protected Vector m_head;
	/**
	 * m_flags packs many settings into one int. Bits 0-2 hold the margin, bit 3 the demo nodes,
	 * bits 4-6 the spacing and bit 7 a non-resizable tree. Bit 8 marks an explicit preferred size
	 * and bit 9 a scrollbar update in progress. Bit 11 means the focus row was already
	 * synchronised. Bits 12-13 hold the large selected bar, bit 14 relative headers, bit 15 paint
	 * all, bits 20-22 the selection style and bit 23 painting in progress. Bits 24-27 and 28-31
	 * hold the horizontal and vertical grid. The start value also sets bit 17: 3276864 = 3<<20 |
	 * 1<<17 | 4<<4.
	 */
	int m_flags = 3276864; // selection style 3, spacing 4
	public static final int RESIZED = 1;
	public static final int SELECTED = 2;

	int m_headerHeights = 20;
	transient int m_focusRow = -1;

	/** 0: default cursor
		<BR>  10: resize pointer */
	transient int m_cursor = 0;

	protected transient int[] m_sel;

	/** Value of the header column being painted */
	public transient long m_columnValue;

	/** One of HEADER... (0-3) */
	public transient int m_headerID;

	/** Packed row and bar index. You can convert and get this ID by <b>pack</b> method */
	public transient int m_packedID;

	public transient Object m_imageTree;

	public transient Object m_imagePainter;

	protected transient Vector m_data;

	transient ActionListener m_actionListener;

	private void writeObject( ObjectOutputStream os ) throws IOException
	{
		os.defaultWriteObject();
		// The listener is written as a key and value pair only when it is Serializable. A null
		// always ends the list, which readObject reads up to.
		if( m_actionListener instanceof Serializable )
		{
			os.writeObject( "aLs" );
			os.writeObject( m_actionListener );
		}

		os.writeObject( null );

	} // _writeObject

	private void readObject( ObjectInputStream is ) throws ClassNotFoundException, IOException
	{
		is.defaultReadObject();

		Object key;
		while( ( key = is.readObject() ) != null )
		{
			if( "aLs".equals( key ) )
			{
				addActionListener( (ActionListener)is.readObject() );
				continue;
			}

		} // while

		// Transient state is rebuilt after reading. The tree is created only if it was not
		// deserialized.
		init0( null );

	} // _readObject

	/* Setup instance variables */
	void init0( PVNode top )
	{
		m_focusRow = -1;
		m_cursor = 0;

		if( m_data == null )
			m_data = new Vector();

		if( m_tree == null )
			tree( top );
		setRowHeaderView( getTree() );
		getViewport().setView( getPainter() );
		setColumnHeaderView( getHeader() );

		// Any Error from setting the scroll mode is ignored, and the views keep their current
		// mode.
		try
		{
			getViewport().setScrollMode( JViewport.SIMPLE_SCROLL_MODE );
			getRowHeader().setScrollMode( JViewport.SIMPLE_SCROLL_MODE );
			getColumnHeader().setScrollMode( JViewport.SIMPLE_SCROLL_MODE );
		}
		catch( Error e )
		{
		}

	} // init0

	/** Constructs an empty JPVGantt. */
	public JPVGantt()
	{
		this( null );

	} // JPVGantt

	/** Constructs a JPVGantt.
	*	Parameters are top node of JPVGantt.
	*/
	public JPVGantt( PVNode top )
	{
		super();
		init0( top );
		JComponent c = new JLabel();
		c.setOpaque( true );
		setCorner( JScrollPane.UPPER_LEFT_CORNER, c );
		setCorner( JScrollPane.LOWER_LEFT_CORNER, new JScrollBar( Adjustable.HORIZONTAL ) );
		setTreeWidth( m_treeWidth );
		setBorder( null );

		int j = 4;

		m_format = new Vector( j );
		m_head = new Vector( j );

		SimpleDateFormat f = new SimpleDateFormat( "h:mm a" );
		f.setTimeZone( TimeZone.getDefault() );

		while( j-- > 0 )
		{
			m_head.addElement( new Vector( 0 ) );

			// Only header 0 gets the time format; f is null for the other three.
			m_format.addElement( f );
			f = null;
		}

	} // JPVGantt

	/**
	*	Sets demonstration nodes for JPVGantt.
	*	<p><b>Parameters:</b><BR>
	*		demoNodes - if true, nodes will be showed
	*/

	public void setDemoNodes( boolean demoNodes )
	{
		if( getDemoNodes() == demoNodes )
			return;

		PVNode top = new PVNode( "Gantt" );

		m_flags &= ~( 1 << 3 );

		if( demoNodes )
		{
			m_flags |= ( 1 << 3 );

			Calendar start = new GregorianCalendar();
			start.set( Calendar.HOUR_OF_DAY, 0 );
			start.set( Calendar.MINUTE, 0 );

			Calendar end = (Calendar)start.clone();

			setStartObject( start );

			end.add( Calendar.MINUTE, 70 );

			Calendar startDelete = (Calendar)end.clone();

			// Top level node
			JPVGanttNode nFirst = new JPVGanttNode( "Node" , new Object[]{ start, end }, null );
				nFirst.add( new JPVGanttNode( "Pink", new Object[]{ start, startDelete }, Color.pink ) );
				nFirst.add( new JPVGanttNode( "No data" ) );

				Calendar startInsert = (Calendar)start.clone();
				Calendar startUpdate = (Calendar)end.clone();
				Calendar endUpdate = (Calendar)startDelete.clone();

				startInsert.add( Calendar.MINUTE, 10 );
				startUpdate.add( Calendar.MINUTE, 60 );
				endUpdate.add( Calendar.MINUTE, 90 );

			nFirst.addData( startUpdate, endUpdate, Color.lightGray );
				Calendar startCyan = (Calendar)startUpdate.clone();
				Calendar endCyan = (Calendar)endUpdate.clone();

				startCyan.add( Calendar.MINUTE, 20 );
				endCyan.add( Calendar.MINUTE, 50 );

			JPVGanttNode orange = new JPVGanttNode( "Orange", new Object[]{ startInsert, startCyan }, Color.orange );

			top.add( orange );
					Calendar startPink = (Calendar)startInsert.clone();
					Calendar endPink = (Calendar)startCyan.clone();
					startPink.add( Calendar.MINUTE, 20 );
					endPink.add( Calendar.MINUTE, 10 );
					endCyan.add( Calendar.MINUTE, 40 );
				orange.addData( endPink, endCyan , null);

			JPVGanttNode nCyan = new JPVGanttNode( "Cyan", new Object[]{ startPink, endCyan }, Color.cyan );
				nCyan.add( new JPVGanttNode( "No data" ) );
			nFirst.add( nCyan );
		top.add( nFirst );
		top.add( nCyan );
		top.add( new JPVGanttNode( "Node", new Object[]{ startPink, endPink }, null ) );
	}
		else
	{
			top = new PVNode();
	}

		top.setTree( getTree() );
		getTree().setModel( new DefaultTreeModel( top ) );

		fix();

	} // setDemoNodes

	/** Tests if demo nodes are present in chart or not */

	public boolean getDemoNodes()
	{
		return( m_flags & ( 1 << 3 ) ) != 0;

	} // getDemoNodes

	public void setPreferredSize( Dimension value )
	{
		m_flags |= ( 1 << 8 );

		if( value == null )
			m_flags &= ~( 1 << 8 );

		super.setPreferredSize( value );

	} // setPreferredSize

	/**
	* 	Returns the preferred size of the JPVGantt. If the preferred size was
	*   set by calling setPreferredSize then that preferred
	*   size is returned, else the current size. Dimensions below 2 become 300.
	*/

	public Dimension getPreferredSize()
	{
		Dimension pref = new Dimension(
			( m_flags & ( 1 << 8 ) ) == 0
			? getSize()
			: super.getPreferredSize() );

		// Sizes below 2, as before the first layout, become 300.
		if( pref.width < 2 )
			pref.width = 300;

		if( pref.height < 2 )
			pref.height = 300;

		return pref;

	} // getPreferredSize

	/** Ignored if <B>key</B> is LOWER_LEFT_CORNER and <B>corner</B> isn't type of Adjustable
	*/

	public void setCorner( String key, Component corner )
	{
		if( key.equals( JScrollPane.LOWER_LEFT_CORNER ) )
		{
			// The lower-left corner must be Adjustable because scrol() casts it. Other components
			// are ignored.
			if( !( corner instanceof Adjustable ) )
				return;

			( (Adjustable)corner ).addAdjustmentListener( this );
		}
		if( key.equals( JScrollPane.UPPER_LEFT_CORNER ) )
		{
			// The upper-left corner is the resize grip for the tree width: its right 6 pixels when
			// resizable.
			corner.addMouseMotionListener( this );
			corner.addMouseListener( this );

			if( corner instanceof JComponent )
				( (JComponent)corner ).setBorder( new AbstractBorder()
				{
					public void paintBorder( Component c, Graphics g, int x, int y, int w, int h )
					{
						if( m_innerBorderColor != null )
						{
							g.setColor( m_innerBorderColor );
							g.drawLine( x + w - 1, y, x + w - 1, y + h );
							g.drawLine( x, y + h - 1, x + w, y + h - 1 );
						}
						if( getResizable() )
						      PVBorder.draw( g,
								new Rectangle( x + w - 6, y + 2, 3, h - 5 ),
									196610, c.getBackground() );
					}

					public Insets getBorderInsets( Component c )
					{
						// 6 pixel for resizer

						return new Insets( 0, 0, 1, getResizable() ? 6 : 1 );
					}

					public boolean isBorderOpaque()
					{
						return false;
					}
				}
			);
		}

		super.setCorner( key, corner );

	} // setCorner

	protected void paintComponent( Graphics g )
	{
		// Bit 23 stays set when the pane is not fully built or painting throws. The tree skips
		// painting while it is set.
		m_flags |= ( 1 << 23 );

		if( ok() )
			try
			{
				super.paintComponent( g );
				m_flags &= ~( 1 << 23 );
			}
			catch( Exception e )
			{
			}

	} // paintComponent

	boolean ok()
	{
		return m_tree != null && m_painter != null && m_header != null && m_data != null;

	} // ok

	/** This method called in constructor */
	JPVTree tree( PVNode top )
	{
		m_tree = new JPVTree( top )
		{
			transient int m_state = 0;
			// bit 31: selection unchanged since last paint
			// bit 30: row count unchanged since last paint
			// low 29 bits: row count

			protected void fireValueChanged( TreeSelectionEvent event )
			{
				super.fireValueChanged( event );
				m_state &= Integer.MAX_VALUE;
			}

			public void treeDidChange()
			{
				super.treeDidChange();

				int i = getRowCount();

				// The low 29 bits hold the last row count; a change clears bit 30 so the next
				// paint rebuilds the bar data.
				if( ( m_state & Integer.MAX_VALUE >>> 2 ) != i )
					m_state &= ~( 1 << 30 ); // invalid

				m_state = m_state & ( 7 << 29 ) | i;
			}

			public void setRowHeight( int rowHeight )
			{
				// Heights below 5 become 17. m_h is kept equal because the painter and mouse code
				// use it for bar rows.
				if( rowHeight < 5 )
					rowHeight = 17;

				if( JPVGantt.this != null )
					JPVGantt.this.m_h = rowHeight;

				this.rowHeight = rowHeight;

				super.setRowHeight( rowHeight );
			}

			protected void paintComponent( Graphics g )
			{
				if( JPVGantt.this == null || ( JPVGantt.this.m_flags & ( 1 << 23 ) ) != 0 )
					return;

				if( ( m_state & 1 << 30 ) == 0 )
					JPVGantt.this.fix();

				Rectangle rect = getVisibleRect();

				JPVGantt.this.img( g, rect, JPVGantt.this.m_imageTree, this, true );
				super.paintComponent( g );

				int width = getWidth();
				JPVGantt.this.scrol( rect, width );

				if( JPVGantt.this.m_innerBorderColor != null )
				{
					g.setColor( JPVGantt.this.m_innerBorderColor );

					int x = rect.x + JPVGantt.this.m_treeWidth - 1;

					g.drawLine( x, rect.y, x, rect.y + rect.height );
				}

				try
				{
					// This syncs after a selection or row count change, or when the focus row
					// moved. Bit 11 means setSelection already did it.
					if( ( ( m_state & ( 3 << 30 ) ) != 3 << 30 || JPVGantt.this.m_focusRow != m_focus ) && ( JPVGantt.this.m_flags & ( 1 << 11 ) ) == 0 )
					{
						int row = m_focus;

						if( row == -1 )
							row = getLeadSelectionRow();

						int selStyle = JPVGantt.this.getSelectionStyle();

						// Styles 1 and 3 copy the tree's selected rows. Styles with bit 2 keep
						// their own selection of packed bar IDs.
						if( ( selStyle & 5 ) == 1 ) // selection follows the tree rows
							JPVGantt.this.m_sel = getSelectionRows();

						if( row != JPVGantt.this.m_focusRow )
						{
							JPVGantt.this.m_focusRow = row;
							rect = getRowBounds( row );
							Rectangle rGantt = JPVGantt.this.m_painter.getVisibleRect();
			 				if( rect != null && ( rect.y < rGantt.y || rect.y + rect.height > rGantt.y + rGantt.height ) )
							{
								rect.x = rGantt.x + 2;
								rect.width = rGantt.width - 4;

								JPVGantt.this.m_painter.scrollRectToVisible( rect ); // Obtains new focus line.
	  							// Setting 0 skips the explicit painter repaint below after
	  							// scrolling.
	  							selStyle = 0;
							}
						}

						if( selStyle > 0 && selStyle < 4 ) // has focused bar
	 						JPVGantt.this.m_painter.repaint();
					}

					m_state |= 3 << 30;

					JPVGantt.this.m_flags &= ~( 1 << 11 );
				}
				catch( Exception e )
				{
				}

			} // paintComponent

			public void updateUI()
			{
				super.updateUI();

				// The gantt row height is reapplied after a UI change so tree rows and bar rows
				// stay aligned.
				if( JPVGantt.this != null )
					setRowHeight( JPVGantt.this.m_h );

			} // updateUI

		};

		m_h = 17;
		setRowHeight( 17 );
		m_tree.setScrollsOnExpand( false );

		return m_tree;

	} // tree

	/** Creates tree for container. */
	public void createTree( PVNode top )
	{
		setRowHeaderView( tree( top ) );

	} //createTree

	public JPVTree getTree()
	{
		return m_tree;

	} // getTree

	/** Returns a rendering component to paint bars for rows. */
	public JComponent getPainter()
	{
		if( m_painter == null )
		{
			m_painter = new JComponent()
			{
				protected void paintComponent( Graphics g )
				{
					try
					{
						Rectangle rect = null;

						if( !getPaintAll() )
						{
							rect = getVisibleRect();
							if( rect.width < 10 )
								rect = null;
						}

						if( rect == null )
							rect = new Rectangle( getSize() );

						JPVGantt.this.img( g, rect, JPVGantt.this.m_imagePainter, this, false );

						int j = JPVGantt.this.m_columnCount * JPVGantt.this.m_columnWidth;
						int bx = rect.x;

						if( bx > 10 )
							bx = 10;

						rect.x -= bx;
						rect.width += bx;

 						bx = j - ( rect.x + rect.width );

						if( bx > 0 )
							rect.width += ( bx > 10 ? 10 : bx );

						if( ( bx = rect.y ) > 5 )
							bx = 5;

						rect.y -= bx;
						rect.height += bx;

						// From here, rect.width and rect.height are right and bottom edges, not
						// sizes. The area was first grown by up to 10 px to the left and 5 px
						// upward so that bar borders at the edges are repainted.
						rect.width += rect.x;
						rect.height += rect.y;

						if( rect.width > j )
							rect.width = j;

						int x;

						if( JPVGantt.this.m_gridColor != null )
						{
							g.setColor( JPVGantt.this.m_gridColor );

							if( ( x = JPVGantt.this.getHorizontalGrid() * JPVGantt.this.m_h ) != 0 )
							{
								// The grid lines fall every N rows, starting from the multiple at
								// or above the top edge.
								for( int y = ( rect.y / x ) * x; ( y += x ) <= rect.height; )
									g.drawLine( rect.x, y - 1, rect.width, y - 1 );
							}

							if( ( x = JPVGantt.this.getVerticalGrid() * JPVGantt.this.m_columnWidth ) != 0 )
							{
								for( int y = ( rect.x / x ) * x; ( y += x ) <= rect.width; )
									g.drawLine( y - 1, rect.y, y - 1, rect.height );
							}
						}

						int row = rect.y / JPVGantt.this.m_h;
						int spacing = JPVGantt.this.getSpacing();

						int y = ( spacing + 1 ) / 2 + row * JPVGantt.this.m_h;
						int h = JPVGantt.this.m_h - spacing;

						Object rowAppearance = null;

						row--;

						collect:
						do
						{
							if( ++row >= JPVGantt.this.m_data.size() )
								break collect;

							Vector vPoints = null;
							Vector vRow;

							int c = 0;
							if( ( vRow = JPVGantt.this.row( row ) ) != null && ( vPoints = (Vector)vRow.elementAt( 0 ) ) != null )
							{
								c = vPoints.size();
								rowAppearance = vRow.elementAt( 1 );
							}

							// Bars are painted from the last index down, so bar 0 ends up on top
							// where bars overlap.
							while( c-- > 0 )
							{
								Point point = (Point)vPoints.elementAt( c );
								// This skips bars lying wholly outside the painted columns;
								// point.y is the bar width.
								if( point.x + point.y <= rect.x || point.x >= rect.width )
									continue;

								Rectangle barBounds = new Rectangle( point.x, y, point.y, h );

								if( barBounds.x + barBounds.width > rect.width )
									barBounds.width = rect.width - barBounds.x;
								if( barBounds.x < rect.x )
								{
									barBounds.width -= ( rect.x - barBounds.x );
									barBounds.x = rect.x;
								}

								Object appearance;
								// A Vector appearance gives one entry per bar index. Missing
								// entries fall back to a clone of the default bar.
								if( ( appearance = rowAppearance ) instanceof Vector )
									appearance = ( ( Vector )appearance ).size() > c ? ( ( Vector )appearance ).elementAt( c ) : null;

								PVBar bar = null;

								if( appearance instanceof PVBar )
									bar = (PVBar)appearance;
								else
								{
									bar = (PVBar)JPVGantt.this.m_bar.clone();

									if( appearance instanceof Color )
										bar.m_back = (Color)appearance;

									if( appearance instanceof Image )
										bar.m_image = (Image)appearance;
								}

								bar.m_this = bar;

								// isSelected gives 2 for the focused row and 1 for selected.
								// getLargeSelectedBar is a mask over that value: 1 grows selected
								// bars, 2 focused bars and 3 both.
								if( ( x = JPVGantt.this.isSelected( JPVGantt.this.m_packedID = JPVGantt.pack( row, c ) ) ) > 0 )
								{
									bar.m_this = ( x == 2 ? JPVGantt.this.m_focusBar : JPVGantt.this.m_selectedBar );
									bar.m_this.m_this = bar;

									if( ( x & JPVGantt.this.getLargeSelectedBar() ) != 0 )
										barBounds.grow( 1, 1 );
								}

								bar.paint( g, barBounds, this );
							}

						} while( ( y += JPVGantt.this.m_h ) < rect.height );

						String prn = "I";
						for( int i = 10; i >= 0; i-- )
							prn += (char)( 97L + ( 14831319077462098L >> 5 * i & 0x1fL ) );

						g.setColor( new Color( 120, 120, 210, 70 ) );

						x = getSize().width * 5 / 32;

						if( x > 40 )
							x = 40;

						g.setFont( new Font( "SansSerif", Font.BOLD | Font.ITALIC, x ) );
						g.drawString( prn, x / 2, ( x + getSize().height ) / 3 );
					}
					catch( Exception e )
					{
					}

				} // paintComponent

				public Dimension getPreferredSize()
				{
					// For example, 24 columns of 60 px give a width of 1440; the height is one m_h
					// per tree row.
					return new Dimension(
						JPVGantt.this.m_columnCount * JPVGantt.this.m_columnWidth,
						JPVGantt.this.m_data.size() * JPVGantt.this.m_h );
				}

			}; //new JComponent
			m_painter.setOpaque( true );
			m_painter.setBackground( Color.white );

			m_painter.addMouseListener( this );
		}

		return m_painter;

	} // getPainter

	void img( Graphics g, Rectangle bounds, Object image, JComponent c, boolean transparent )
	{
		// The background is filled when opaque and not transparent, or when transparent with an
		// image. An Image is stretched over the bounds; an Icon is drawn at its own size at the
		// top left.
		if( c.isOpaque() && !transparent || transparent && image != null )
		{
			g.setColor( c.getBackground() );
			g.fillRect( bounds.x, bounds.y, bounds.width, bounds.height + 1 );
		}

		if( image != null )
		{
			Image imgItself = null;
			if( image instanceof Image )
				imgItself = (Image)image;
			else if( image instanceof ImageIcon )
				imgItself = ( (ImageIcon)image ).getImage();

			if( imgItself != null )
				g.drawImage( imgItself, bounds.x, bounds.y, bounds.width, bounds.height, null );
			else if( image instanceof Icon )
				( (Icon)image ).paintIcon( c, g, bounds.x, bounds.y );
		}

	} // img

	/**
	*	Retrieves the JPVGantt Header
	*/

	public JComponent getHeader()
	{
		if( m_header == null )
		{
			m_header = new JComponent()
			{
				protected void paintComponent( Graphics g )
				{
					try
					{
						Object o = JPVGantt.this.getStartObject();

						Calendar start = null;
 						// A Date start is wrapped in a Calendar. A Number start leaves start null,
 						// so the headers step in plain milliseconds.
 						if( o instanceof Date )
						{
							start = new GregorianCalendar();
 							start.setTime( (Date)o );
 						}
						else if( o instanceof Calendar )
							start = (Calendar)o;

						if( isOpaque() )
						{
							g.setColor( getBackground() );
							g.fillRect( 0, 0, getWidth(), getHeight() );
						}

						Rectangle rect = getVisibleRect();

						if( rect.width < 2 )
							rect = new Rectangle( getSize() );

						// rect.height is used to carry the full content width into head(), and
						// rect.width becomes the right edge rather than a width.
						rect.height = JPVGantt.this.m_columnCount * JPVGantt.this.m_columnWidth;

 						if( rect.height < rect.width )
							rect.width = rect.height;

						rect.width += rect.x;

						if( JPVGantt.this.getPaintAll() )
						{
							rect.x = 0;
							rect.width = rect.height;
						}

						for( int index = 0; index < 4; index++ )
							JPVGantt.this.head( g, start, rect, JPVGantt.this.m_headerID = index );

			 		}
					catch( Exception e )
					{
					}

				} // paintComponent

				public Dimension getPreferredSize()
				{
					return new Dimension(
						JPVGantt.this.m_columnCount * JPVGantt.this.m_columnWidth,
						JPVGantt.this.m_headersHeight );
				}

			}; //new JComponent
			m_header.setOpaque( true );
		}
		return m_header;

	} // getHeader

	/** Sets Model for JPVGantt. */

	public void setModel( PVModel model )
	{
		m_model = model;
	}

	/** Returns Model for JPVGantt. */

	public PVModel getModel()
	{
		return m_model;
	}

	public int getRowHeight()
	{
		return m_h;
	}

	public void setRowHeight( int value )
	{
		boolean reload = m_h != value;

		m_tree.setRowHeight( m_h = value );

		if( reload )
			m_tree.reload( m_tree.getRoot() );
	}

	/** If true, the tree width can be changed by dragging the upper left corner. */

	public boolean getResizable()
	{
		return ( m_flags & ( 1 << 7 ) ) == 0;
	}

	/** @see #getResizable */

	public void setResizable( boolean b )
	{
		m_flags |= ( 1 << 7 );
		if( b )
			m_flags &= ~( 1 << 7 );
	}

	/** If PaintAll is true, the whole gantt and header area is painted, not only the visible part. */

	public boolean getPaintAll()
	{
		return ( m_flags & ( 1 << 15 ) ) != 0;
	}

	/** @see #getPaintAll */

	public void setPaintAll( boolean b )
	{
		m_flags &= ~( 1 << 15 );
		if( b )
			m_flags |= ( 1 << 15 );
	}

	/** Width for thick border for tree container */

	public int getMargin()
	{
		return m_flags & 7;
	}

	/** Sets the width for thick border for tree container */

	public void setMargin( int m )
	{
		m_flags = m_flags & ~7 | ( m & 7 );
	}

	public int getSpacing()
	{
		return m_flags >> 4 & 7;
	}

	public void setSpacing( int m )
	{
		m_flags = m_flags & ~( 7 << 4 ) | ( m & 7 ) << 4;
	}

	public int getSelectionStyle()
	{
		return m_flags >> 20 & 7;
	}

	/** style: 0 disables selection, bit 1 marks the focused row,
	* 			<BR>   5 selects single bars instead of rows */

	public void setSelectionStyle( int m )
	{
		m_flags = m_flags & ~( 7 << 20 ) | ( m & 7 ) << 20;
	}

	public Color getTreeBackground()
	{
		return m_tree.getBackground();
	}

	public void setTreeBackground( Color value )
	{
		if( value != getTreeBackground() )
			m_tree.setBackground( value );
	}

	public Color getPainterBackground()
	{
		return m_painter.getBackground();
	}

	public void setPainterBackground( Color value )
	{
		if( value != getPainterBackground() )
			m_painter.setBackground( value );

	}

	public Color getHeaderBackground()
	{
		return m_header.getBackground();
	}

	public void setHeaderBackground( Color value )
	{
		if( value != getHeaderBackground() )
			m_header.setBackground( value );
	}

	public Color getLabelBackground()
	{
		return getCorner( JScrollPane.UPPER_LEFT_CORNER ).getBackground();
	}

	public void setLabelBackground( Color value )
	{
		if( value != getLabelBackground() )
			getCorner( JScrollPane.UPPER_LEFT_CORNER ).setBackground( value );
	}

	public Color getInnerBorderColor()
	{
		return m_innerBorderColor;
	}

	public void setInnerBorderColor( Color value )
	{
		m_innerBorderColor = value;
	}

	public Color getGridColor()
	{
		return m_gridColor;
	}

	public void setGridColor( Color value )
	{
		m_gridColor = value;
	}

	public int getVerticalGrid()
	{
		return m_flags >> 28 & 15;
	}

	/** Sets a number of columns for vertical grid. */

	public void setVerticalGrid( int value )
	{
		m_flags = m_flags & ~( 15 << 28 ) | ( value & 15 ) << 28;
	}

	public int getHorizontalGrid()
	{
		return m_flags >> 24 & 15;
	}

	/** Sets a number of rows for horizontal grid. */

	public void setHorizontalGrid( int value )
	{
		m_flags = m_flags & ~( 15 << 24 ) | ( value & 15 ) << 24;
	}

	public Color getBarBorderColor()
	{
		return m_bar.getBorderColor();
	}

	public void setBarBorderColor( Color value )
	{
		m_bar.m_borderColor = value;
	}

	public int getBarBorder()
	{
		return m_bar.getBorder();
	}

	public void setBarBorder( int value )
	{
		m_bar.m_border = value;
	}

	/** Color for default bars */

	public Color getBarBackground()
	{
		return m_bar.getBack();
	}

	public void setBarBackground( Color value )
	{
		m_bar.m_back = value;
	}

	public int getFocusBarBorder()
	{
		return m_focusBar.getBorder();
	}

	public void setFocusBarBorder( int value )
	{
		m_focusBar.m_border = value;
	}

	public int getSelectedBarBorder()
	{
		return m_selectedBar.getBorder();
	}

	public void setSelectedBarBorder( int value )
	{
		m_selectedBar.m_border = value;
	}

	public Color getFocusBarBackground()
	{
		return m_focusBar.getBack();
	}

	public void setFocusBarBackground( Color value )
	{
		m_focusBar.m_back = value;
	}

	public Color getSelectedBarBackground()
	{
		return m_selectedBar.getBack();
	}

	public void setSelectedBarBackground( Color value )
	{
		m_selectedBar.m_back = value;
	}

	public int getLargeSelectedBar()
	{
		return m_flags >> 12 & 3;
	}

	public void setLargeSelectedBar( int m )
	{
		m_flags = m_flags & ~( 3 << 12 ) | ( m & 3 ) << 12;
	}

	public Object getStartObject()
	{
		return m_oStart;
	}

	/** Sets the start time for JPVGantt as Calendar, Date or Number of milliseconds. */

	public void setStartObject( Object value )
	{
		m_startValue = 0;
		m_oStart = value;

		// The original object is kept for the calendar headers and the milliseconds for bar
		// positions. Other types give 0.
		if( value instanceof Calendar )
			value = ( (Calendar)value ).getTime();

		if( value instanceof Date )
			m_startValue = ( (Date)value ).getTime();

		if( value instanceof Number )
			m_startValue = ( (Number)value ).longValue();
	}

	/** Start time in milliseconds for all bars. */

	public long getStartValue()
	{
		return m_startValue;
	}

	public void setStartValue( long value )
	{
		m_startValue = value;
	}

	/** Visualized time range in milliseconds */

	public long getRange()
	{
		return m_range;
	}

	public void setRange( long value )
	{
		m_range = value;
		// This is the range divided by the first header unit, rounded up. 24 h at 1 h gives 24
		// columns. A range of 0 still gives 1 column, because -1 / unit truncates to 0.
		m_columnCount = (int)( ( m_range - 1 ) / m_header1Unit + 1 );
	}

	/** Duration for each header */

	public long getUnitsOfHeadersAt( int k )
	{
		return k == 0
			? m_header1Unit
			: ( k == 1
				? m_header2Unit
				: ( k == 2
					? m_header3Unit
					: m_header4Unit ) );
	}

	public void setUnitsOfHeadersAt( long v, int k )
	{
		if( k == 0 && v > 0 )
		{
			long r = m_range - 1;
			// Only the first header unit sets the column count. A unit of 0 or less for header 0
			// is ignored, so the divisions by m_header1Unit elsewhere stay valid.
			m_columnCount = (int)( r / ( m_header1Unit = v ) + 1 );
		}
		if( k == 1 )
			m_header2Unit = v;
		if( k == 2 )
			m_header3Unit = v;
		if( k == 3 )
			m_header4Unit = v;
	}

	/** Current number of columns */

	public int getColumnCount()
	{
		return m_columnCount;
	}

	/** Width of one column in pixels */

	public int getColumnWidth()
	{
		return m_columnWidth;
	}

	public void setColumnWidth( int amount )
	{
		if( amount > 0 )
			m_columnWidth = amount;
	}

	public int getHeaderBorder()
	{
		return m_headerBar.getBorder();
	}

	public void setHeaderBorder( int value )
	{
		m_headerBar.m_border = value;
	}

	/** Format Object for every header */

	public void setFormatOfHeadersAt( Format format, int index )
	{
		m_format.setElementAt( format, index );
	}

	public Format getFormatOfHeadersAt( int index )
	{
		return (Format)m_format.elementAt( index );
	}

	public boolean getRelativeHeaders()
	{
		return ( m_flags & ( 1 << 14 ) ) != 0;
	}

	public void setRelativeHeaders( boolean b )
	{
		m_flags &= ~( 1 << 14 );
		if( b )
			m_flags |= ( 1 << 14 );
	}

	public int getHeightOfHeadersAt( int k )
	{
		return m_headerHeights >> k * 8 & 255;
	}

	/** Sets the height <B>h</B> of header <B>k</B> */

	public void setHeightOfHeadersAt( int h, int k )
	{
		// Each of the four header heights is one byte of m_headerHeights, so heights are kept
		// modulo 256: 300 is stored as 44. The total is recomputed so the header component's
		// preferred height follows.
		m_headerHeights = m_headerHeights & ~( 255 << k * 8 ) | ( h & 255 ) << k * 8;

		m_headersHeight = 0;
		for( int j = 0; j < 4; j++ )
			m_headersHeight += m_headerHeights >> j * 8 & 255;
	}

	/** Returns the added columns of header <B>k</B> (0-3)
	* @see #addColumnToHeadersAt( long, String, Color, int )
	*/

	public Vector getHeadersAt( int k )
	{
		return (Vector)m_head.elementAt( k );
	}

	/** <BR>s - Start time or index of visual column on Header
	*	<BR>t - Header text
	*	<BR>b - Cell color
	*	<BR>n - Number of Header:
	*		0 - First header
	*		1 - Second header etc.
	*	<p>Returns <B>PVBar</B> object is instance column for header. Does not increase total number of columns in holder. If desired, call refresh() for repaint Header or Painter area */

	public PVBar addColumnToHeadersAt( long s, String t, Color b, int n )
	{
		PVBar newColumn = new PVBar( b, t );
		newColumn.m_o = new Long( s );
		getHeadersAt( n ).addElement( newColumn );
		return newColumn;
	}

	public void adjustmentValueChanged( AdjustmentEvent ae )
	{
		// This scrolls the tree horizontally to the lower-left scrollbar, except while scrol() is
		// setting that scrollbar.
		if( ( m_flags & ( 1 << 9 ) ) == 0 )
		{
			m_flags |= ( 1 << 10 );
			Rectangle r = m_tree.getVisibleRect();
			r.x = ae.getValue();
			m_tree.scrollRectToVisible( r );
			m_flags &= ~( 1 << 10 );
		}
	}

	public void setTreeWidth( int width )
	{
		JViewport rowHeader = getRowHeader();

		rowHeader.setPreferredSize( new Dimension( ( m_treeWidth = width ), 100 ) );

		// The RESIZED event carries the new tree width as modifiers.
		if( m_actionListener != null )
			m_actionListener.actionPerformed( new ActionEvent (this , RESIZED , null , width ));

		revalidate();
		repaint();
	} //_setTreeWidth

	public int getTreeWidth()
	{
		return m_treeWidth;
	}

	public void fix()
	{
		if( !ok() )
			return;

		int i = m_tree.getRowCount();

		// Packed bar IDs hold row indices, so they are dropped when the row count changes. Row
		// selections are left as they are.
		if( getSelectionStyle() > 3 && i != m_data.size() )
			m_sel = null;

		// m_data always has one entry per visible tree row; new entries start as null.
		m_data.setSize( i );

		for( i--; i >= 0; i-- )
			fillData( m_tree.nodeAt( i ), i );

		m_painter.revalidate();
		m_painter.repaint();

	} // fix

	void scrol( Rectangle rect, int width )
	{
		// When the whole tree width is visible, the scrollbar spans exactly the view and sits at
		// 0.
		if( rect.width >= width )
		{
			width = rect.width;
			rect.x = 0;
		}

		Adjustable sb = (Adjustable)lowerLeft;

		if( ( m_flags & ( 1 << 9 ) ) == 0 &&
			( width != sb.getMaximum() ||
				rect.width != sb.getVisibleAmount() ||
					rect.x != sb.getValue() ) )
		{
			// Bit 9 marks this update so adjustmentValueChanged ignores the events caused by these
			// setters.
			m_flags |= ( 1 << 9 );

			sb.setMaximum( width );
			sb.setVisibleAmount( rect.width );
			sb.setBlockIncrement( rect.width );

			lowerLeft.setEnabled( width > rect.width );

			sb.setValue( rect.x );
			m_flags &= ~( 1 << 9 );
		}
	}

	public Insets getInsets()
	{
		Insets result = super.getInsets();
		result.left += getMargin();
		return result;
	}

	protected void paintBorder( Graphics g )
	{
		try
		{
			Rectangle rect = new Rectangle( getSize() );

			Border border = getBorder();

			if( border != null )
			{
				border.paintBorder( this, g, rect.x, rect.y, rect.width, rect.height );

				rect.x += border.getBorderInsets( this ).left;
				rect.y += border.getBorderInsets( this ).top;
				rect.height -= ( rect.y + border.getBorderInsets( this ).bottom );
			}

			int j = getMargin();

			if( j < 1 )
				return;

			// thick border for top container
      		// paint background color for tree
			// and horizontal lines in it

			g.setColor( upperLeft.getBackground() );

			// The width argument is the margin; j only becomes the headers height after it has
			// been read.
			g.fillRect( rect.x, rect.y, j, j = m_headersHeight );

			rect.y += j;
			rect.height -= j;

			Component c = getCorner( JScrollPane.LOWER_LEFT_CORNER );

			int cornerHeight = 0;

			if( c != null && c.isVisible() )
			{
				cornerHeight = c.getSize().height - 1;
				rect.height -= cornerHeight;

				g.setColor( c.getBackground() );
				g.fillRect( rect.x, rect.y + rect.height, getMargin(), cornerHeight );
			}

			g.setColor( m_tree.getBackground() );
			g.fillRect( rect.x, rect.y, getMargin(), rect.height );
			g.setColor( m_innerBorderColor );
			g.drawLine( rect.x, rect.y - 1, rect.x + getMargin(), rect.y - 1 );

			if( cornerHeight != 0 )
			{
				j = rect.y + rect.height - 1;
				g.drawLine( rect.x, j, rect.x + getMargin(), j );
			}
		}
		catch( Exception e )
		{
		}

	} // paintBorder

	/**
	*	Adds <b>ActionListener</b>. The event id is RESIZED with the tree width
	*	as modifiers when the tree width changes, and SELECTED with the focused row
	*	as modifiers when the selection changes.
	*	@see #getTreeWidth()
	*	@see #setTreeWidth( int )
	*/
	public void addActionListener( ActionListener l )
	{
		m_actionListener = AWTEventMulticaster.add( m_actionListener, l );
	}

	public void removeActionListener( ActionListener l )
	{
		m_actionListener = AWTEventMulticaster.remove( m_actionListener, l );
	}

	public void mouseClicked( MouseEvent event )
	{
	}

	public void mousePressed( MouseEvent event )
	{
		doMouse( event );
	}

	public void mouseReleased( MouseEvent event )
	{
		doMouse( event );
	}

	public void mouseEntered( MouseEvent event )
	{
	}

	public void mouseExited( MouseEvent event )
	{
	}

	public void mouseDragged( MouseEvent event )
	{
		doMouse( event );
	}

	public void mouseMoved( MouseEvent event )
	{
		doMouse( event );
	}

	void doMouse( MouseEvent event )
	{
		if( ( event.getModifiers() & 0x1804 ) != 0 )
			return;

		int x = event.getX();
		int type = event.getID();

		if( event.getSource() == upperLeft && getResizable() )
		{
			// Dragging resizes only after the cursor switched to the resize pointer. The tree
			// width stays more than 50 px from both edges.
			if( type == MouseEvent.MOUSE_DRAGGED && m_cursor != 0 )
			{
				if( x > 50 && x != m_treeWidth && x + 50 < getWidth() )
					setTreeWidth( x );
			}

			// mouse released: restore the default cursor
			if( type == MouseEvent.MOUSE_RELEASED )
			{
				// A release is treated as a move to x = 0, which turns the cursor back to the
				// default.
				type = MouseEvent.MOUSE_MOVED;
				x = 0;
			}

			// The cursor toggles when the pointer crosses into or out of the 6-pixel grip at the
			// tree's right edge.
			if( type == MouseEvent.MOUSE_MOVED && ( x + 6 < m_treeWidth ) != ( m_cursor == 0 ) )
			{
				upperLeft.setCursor( Cursor.getPredefinedCursor(
					m_cursor = ( m_cursor == 0
						? Cursor.W_RESIZE_CURSOR
						: Cursor.DEFAULT_CURSOR ) ) );
			}
		}

		Vector p = null;

		int spacing = getSpacing();

		int y = event.getY() % m_h;
		int row = event.getY() / m_h;

		if( event.getSource() == m_painter && type == MouseEvent.MOUSE_PRESSED )
		{
			m_tree.requestFocus();

			// Clicks in the row spacing above or below bars are ignored. With height 17 and
			// spacing 4, only y 2 to 13 in the row hits.
			if( !( y < spacing / 2 || y + spacing > m_h || row < 0 || row >= m_data.size() || row( row ) == null ) )
				p = (Vector)row( row ).elementAt( 0 );
		}

		int r = -1;

		if( p != null )
		{
			r = p.size();
			for( Point point; r-- > 0; )
			{
				point = (Point)p.elementAt( r );
				// The bar hit test includes both ends and searches from the last bar index down.
				if( x >= point.x && x <= point.x + point.y )
					break;
			}
		}

		if( r >= 0 && ( type = getSelectionStyle() ) > 0 )
		{
			// Style 5 selects single bars, so the packed row and bar ID is selected instead of the
			// row.
			if( type == 5 )
				row = pack( row, r );

			if( !event.isControlDown() )
				setSelection( new int[]{ row } );
			else if( !select( row ) )
 				unselect( row );
		}

	} // doMouse

	/** Sets an array of selected rows. */
	public void setSelection( int[] rows )
	{
		m_sel = rows;
		if( getSelectionStyle() < 4 )
		{
				// Bit 11 stops the tree's next paint from overriding the focus row set here.
				m_flags |= ( 1 << 11 ); // focus row synchronization
				m_tree.setSelectionRows( rows );
				m_focusRow = -1;
				if( rows != null && rows.length > 0 )
					m_focusRow = rows[ 0 ];
		}
		m_painter.repaint();
		// The SELECTED event carries the focus row, which only styles below 4 update.
		if( m_actionListener != null )
			m_actionListener.actionPerformed(
				new ActionEvent( this, SELECTED, null, m_focusRow ) );
	}

	/**
	*	Gets the array of selected rows or packed bar IDs. Returned array may be empty or <I>null</I>
	*/
	public int[] getSelection()
	{
		return m_sel;
	}

	/** Adds the row at specified index to the current selection.
	*	Returns false if the row is already selected. */
	public boolean select( int row )
	{
		int i = -1;
		int j = m_sel == null ? 0 : m_sel.length;
		while( ++i < j )
			if( m_sel[ i ] == row ) return false;

		int[] newSel = new int[ j + 1 ];
		// The new row goes first, so for styles below 4 it becomes the focus row.
		newSel[ 0 ] = row;
		while( j-- > 0 )
			newSel[ j + 1 ] = m_sel[ j ];

		setSelection( newSel );
		return true;

	} // select

	/** Removes the row from the current selection.
	*	Returns false if the row is not selected.
	*/
	public boolean unselect( int row )
	{
		int m = 1;
		int i = -1;
		int j = m_sel == null ? 0 : m_sel.length;
		while( ++i < j && m_sel[ i ] != row )
			;

		if( i >= j )
			return false;

		int[] newSel = new int[ --j ];

		// This copies all entries except index i. For example, removing 7 from {5, 7, 9} gives {5,
		// 9}; removing the last entry leaves an empty array, not null.
		while( j-- > 0 )
		{
			if( i == j + m )
				m = 0;

			newSel[ j ] = m_sel[ j + m ];
		}

		setSelection( newSel );
		return true;

	} // unselect

	/**
	*	Tests, is association node of row.
	*	Row and bar index can be packed by method pack.
	*	<BR>
	*	@return Positive value, if <b>row</b> or bar is selected ( focused ).
	*		<BR>  0: not selected
	*		<BR>  1: selected
	*		<BR>  2: focused
	*	@see #getSelectedBarBorder()
	*	@see #getSelectedBarBackground()
	*	@see #getFocusBarBorder()
	*	@see #getFocusBarBackground()
	*/

	public int isSelected( int packedID )
	{
		int style = getSelectionStyle();

		if( ( style & 2 ) != 0 && m_focusRow == unpack( packedID, true ) )
			return 2;
		else if( ( style & 5 ) != 0 && m_sel != null )
		{
			// Styles other than 5 compare rows, so the bar index is stripped first.
			if( style != 5 )
				packedID = unpack( packedID, true );

			int length = m_sel.length;
			while( length-- > 0 )
				if( m_sel[ length ] == packedID )
					return 1;
		}

		return 0;

	} // isSelected

	/** Packs row, column to only one parameter */
	public static int pack( int row, int column )
	{
		// Rows take the low 20 bits and the bar index the bits above. For example, pack( 3, 2 ) =
		// 3 | 2<<20 = 2097155. A row of 1048576 or more spills into the bar bits.
		return row | ( column << 20 );
	}

	/**
	*	Unpacks integer ID of bar.
	*	@param buildRow - if true, unpacks row or else column
	* @see #isSelected
	*/
	public static int unpack( int id, boolean buildRow )
	{
		// The row comes back as the low 20 bits and the bar index as the upper 12 bits, shifted
		// without sign.
		return buildRow ? ( id & 0xFFFFF ) : id >>> 20;
	}

	void head( Graphics g, Calendar startCalendar, Rectangle vRect, int index )
	{
		int height = getHeightOfHeadersAt( index );

		if( height < 2 )
			return;

		// Only header 0 uses fixed-width cells, one per column. The other headers get their cell
		// widths from calendar steps.
		int bw = ( index == 0 ? m_columnWidth : 0 ); // bar width

		Vector headers = getHeadersAt( index );

		Format format = getFormatOfHeadersAt( index );

		long start = getStartValue();
		long unit = getUnitsOfHeadersAt( index );

		long columnValue = start;

		long columnValueShift = getRelativeHeaders() ? start : 0;

		long endValue = start + ( m_columnCount * m_header1Unit );
		int top = 0;
		int columnPosition = 0; //in gantt area, not screen

		int amount = (int)unit;
		int field = Calendar.MILLISECOND;
		int j = ( headers == null ? 0 : headers.size() );

		// headers with a higher index are painted above this one
		for( int k = index; k++ < 3; )
			top += getHeightOfHeadersAt( k );

		PVBar p = m_headerBar;

		// With no unit, only the added columns are drawn, from the last one back. Each cell
		// reaches to where the later one began, and the loop stops once a cell starts at or left
		// of the visible start.
		if( unit <= 0 ) // no units: only the added header columns are painted
		{
			p.m_text = null;

			// vRect.height holds the full header width
			int maxX = vRect.height;

			try
			{
				while( j-- > 0 )
				{
					p.m_this = (PVBar)headers.elementAt( j );
					long value;
					m_columnValue = value = ( (Number)p.m_this.m_o ).longValue() + columnValueShift;

					int x = (int)( ( value - start ) * m_columnWidth / m_header1Unit );

					if( x >= vRect.width )
						continue;
					if( x < 0 )
						x = 0;

					if( p.m_this.getText() != null )
					{
						int wIn = 10;

						if( maxX - wIn > vRect.width )
							maxX = vRect.width + wIn;
						if( x + wIn < vRect.x )
							x = vRect.x - wIn;

						p.paint( g, new Rectangle( x, top, maxX - x, height ), m_header );
					}

					maxX = x;

					if( x <= vRect.x )
						return;

				} // while
			}
			catch( Exception e )
			{
			}

			return;
		}

		// This is the index of the first unit cell that is visible, minus one, so the cell cut off
		// at the left edge is still drawn. With x 600, 60 px columns and unit = first unit = 1 h,
		// it is 600/60 - 1 = 9.
		int screenStart = (int)( vRect.x * m_header1Unit / ( unit * m_columnWidth ) ) - 1;

		Calendar startCal = null;

		if( startCalendar != null )
		{
			startCal = (Calendar)startCalendar.clone();

			// Calendar headers other than header 0 are aligned to their unit's boundary. From 1
			// day on they step by DATE. From 28 days on they step by months, (days + 2) / 30. From
			// 12 months on they step by years, (months + 5) / 12: 365 days gives 12 months, then 1
			// year.
			if( bw == 0 )
			{
				startCal.set( Calendar.MILLISECOND, 0 );

				if( unit >= 1000 )
					startCal.set( Calendar.SECOND, 0 );
				if( unit >= 60000 )
					startCal.set( Calendar.MINUTE, 0 );
				if( unit >= 3600000 )
					startCal.set( Calendar.HOUR_OF_DAY, 0 );
				if( unit >= 86400000 )
				{
					field = Calendar.DATE;

					if( ( amount = (int)( unit / 86400000 ) ) >= 28 )
					{
						amount = ( amount + 2 ) / 30;
						startCal.set( Calendar.DATE, 1 );
						field = Calendar.MONTH;

						if( amount >= 12 )
						{
							startCal.set( Calendar.MONTH, 0 );
							field = Calendar.YEAR;
							amount = ( amount + 5 ) / 12;
						}
					}
				}
			}
			else if( unit > Integer.MAX_VALUE - 15 )
			{
				amount = (int)( ( unit + 999 ) / 1000 );
				field = Calendar.SECOND;
			}
		}

		if( screenStart > 0 )
			if( startCal == null )
			{
				columnPosition = (int)( ( unit * screenStart ) * m_columnWidth / m_header1Unit );
				columnValue += ( unit * screenStart );
			}
			else
			{
				int skipField = field;
				long skipAmount = (long)amount * screenStart;
				// The same int limit applies here: a long skip offset is converted to seconds or
				// minutes, rounded up, before being added.
				if( skipAmount > Integer.MAX_VALUE - 15 )
				{
					if( skipField == Calendar.MILLISECOND )
					{
						skipField = Calendar.SECOND;
						skipAmount = ( skipAmount + 999 ) / 1000;
					}
					else if( skipField == Calendar.SECOND )
					{
						skipField = Calendar.MINUTE;
						skipAmount = ( skipAmount + 59 ) / 60;
					}
				}

				startCal.add( skipField, (int)skipAmount );

				if( bw != 0 )
				{
					columnValue += unit * screenStart;
					columnPosition = bw * screenStart;
				}
				else
				{
					columnValue = startCal.getTime().getTime();
					columnPosition = (int)( ( columnValue - start ) * m_columnWidth / m_header1Unit );
				}
			}

		Calendar startCalShift = null;

		while( columnPosition < vRect.width )
		{
			long nextValue = columnValue + unit;

			m_columnValue = columnValue;

			if( startCal != null )
			{
				startCalShift = (Calendar)startCal.clone();
				startCal.add( field, amount );

				if( bw == 0 )
				{
					int hour;
					// With a 12-hour step, a step that lands one hour off is pulled back: hour 1
					// adds -1 and hour 11 adds +1.
					if( unit == 12 * 3600l * 1000l && ( hour = startCal.get( Calendar.HOUR ) ) != 0 )
						startCal.add( Calendar.HOUR, hour / 5 - 1 );

					nextValue = startCal.getTime().getTime();
				}
			}

			// No cell runs past the end of the visualised range, which is the column count times
			// the first unit.
			if( nextValue > endValue )
				nextValue = endValue; // max range visualized

			int w = bw;

			if( bw == 0 )
				w = (int)( ( nextValue - start ) * m_columnWidth / m_header1Unit ) - columnPosition;

			if( columnPosition + w > vRect.x )
     		{
				// use the added header column which starts in this range
				p.m_this = null;
				search:
				try
				{
					int c = j;
					while( c-- > 0 )
					{
						Object column = headers.elementAt( c );
						long headerColumnValueShift = ( ( (Number)( ( (PVBar)column ).m_o ) ).longValue() + columnValueShift );
						if( headerColumnValueShift >= columnValue && headerColumnValueShift < nextValue )
						{
							p.m_this = (PVBar)column;
							break search;
						}
					}
				}
				catch( Exception e )
				{
				}

				if( bw == 0 )
				{
					if( columnPosition < 0 )
					{
						w += columnPosition;
						columnPosition = 0;
					}

					// Cells are clipped to 10 pixels beyond each side of the visible area. This
					// keeps rectangles small while their borders still sit outside the view.
					if( columnPosition + w - 10 > vRect.width )
						w = vRect.width - columnPosition + 10;

					if( columnPosition + 10 < vRect.x )
					{
						w += columnPosition + 10 - vRect.x;
						columnPosition = vRect.x - 10;
					}
				}

				// Without a calendar the formatter gets the cell start in milliseconds as a Long,
				// otherwise the Date of the cell start. With a null format the cell has no text.
				p.m_text = ( format == null ? null : format.format( startCal == null ? new Long( columnValue ) : startCalShift.getTime() ) );

				p.paint( g, new Rectangle( columnPosition, top, w, height ), m_header );
			}

			columnPosition += w;
			columnValue = nextValue;
		}

	} // head

	/** @return Vector of points and appearance of the row */
	Vector row( int index )
	{
		return (Vector)m_data.elementAt( index );
	}

	/** Fill row data and appearance */
	protected void fillData( PVNode node, int index )
	{
		PVModel model = ( node instanceof PVModel ? (PVModel) node : getModel() );

		// the node's own model first, then the component's model

		Object data = ( node != null && model != null ? model.getData( this, node ) : null );

		if( data == null && getModel() != null )
			data = getModel().getData( this, node );

		int size = 0;

		if( data != null )
			size = ( ( data instanceof Vector ) ? ((Vector)data).size() : ((Object[])data).length );

		// Values come in start/end pairs, so an odd trailing value is ignored: 3 values make 1
		// bar. With fewer than 2 values the row is stored as null, which paint and mouse code
		// treat as "no bars".
		if( ( size /= 2 ) == 0 )
		{
			m_data.setElementAt( null, index );
			return;
		}

		Vector vRow = row( index );

		if( vRow == null )
			m_data.setElementAt( vRow = new Vector( 3 ), index );

		vRow.setSize( 3 );

		Object appearance;

		// model is not null here: if it were, getModel() would be null too, data would have stayed
		// null and we would have returned above.
		if( ( appearance = model.getAppearance( this, node ) ) == null &&
			getModel() != null )
			appearance = getModel().getAppearance( this, node );

		if( appearance instanceof Object[] )
		{
			Object[] objects = (Object[])appearance;
			int length = objects.length;
			// An appearance array is copied into the Vector kept from the previous fill, so the
			// row's slot 1 object is reused rather than reallocated.
			if( !( ( appearance = vRow.elementAt( 1 ) ) instanceof Vector ) )
				appearance = new Vector( length );
			( (Vector)appearance ).setSize( length );
			while( length-- > 0 )
				( (Vector)appearance ).setElementAt( objects[ length ], length );
		}
		vRow.setElementAt( appearance, 1 );

		Object points;

		if( !( ( points = vRow.elementAt( 0 ) ) instanceof Vector ) )
			vRow.setElementAt( points = new Vector( size ), 0 );

		Vector p = (Vector)points;
		p.setSize( size );

		while( size-- > 0 )
		{
			int i2 = size * 2;

			long start = Long.MIN_VALUE;

			Object o = data instanceof Vector
				? ( (Vector)data ).elementAt( i2 )
        			: ((Object[])data)[ i2 ];

			// Calendars are turned into Dates so they fall through to the Date branch below. Any
			// type other than Date, Calendar or Number counts as 0 milliseconds.
			if( !( o instanceof Date ) )
			{
				if( o instanceof Calendar )
					o = ( (Calendar)o ).getTime();
				else if( o instanceof Number )
					start = ( (Number)o ).longValue();
				else
					start = 0;
			}

			if( start == Long.MIN_VALUE )
				start = ( (Date)o ).getTime();

			long end = Long.MIN_VALUE;
			o = ( data instanceof Vector
				? ( (Vector)data ).elementAt( i2 + 1 )
				: ( (Object[])data )[ i2 + 1 ] );

  			if( !( o instanceof Date ) )
			{
				if( o instanceof Calendar )
					o = ( (Calendar)o ).getTime();
				else if( o instanceof Number )
					end = ( (Number)o ).longValue();
				else
					end = 0;
			}

			if( end == Long.MIN_VALUE )
				end = ( (Date)o ).getTime();

			// A reversed pair is swapped, so the width stored below is never negative.
			if( end < start )
			{
				long newStart = end;
				end = start;
				start = newStart;
			}

			// Each Point holds pixels, not time: x is the left offset from the start value and y
			// is the width. For example, with a 60 px column per hour, a start 90 minutes after
			// the start value gives x = 90.
			if( !( ( o = p.elementAt( size ) ) instanceof Point ) )
 				p.setElementAt( o = new Point( 0, 0 ), size );

			( (Point)o ).x = (int)( ( start - getStartValue() ) * m_columnWidth / m_header1Unit );
			( (Point)o ).y = (int)( ( end - start ) * m_columnWidth / m_header1Unit );
		}

	} // fillData

	public void refresh()
	{
		fix();
		m_header.revalidate();
		m_header.repaint();

	} // refresh

}
