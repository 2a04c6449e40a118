/*
 * Shows a fixed-size, undecorated AWT window with a title, a notice text and a bordered accept
 * button, and closes it on a low key code or a click near the button. The constructor names the
 * window through doIt and shows it. paint draws through draw, into an offscreen image when one can
 * be made. On close, processEvent raises m_clr step by step and repaints through paint(null) until
 * the colors reach light gray, then disposes the window. m_list and m_iCount are static and shared
 * by all instances.
 */
package com.lorvotor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class Window0 extends Window
{
	public static final boolean demo = false;
	static Vector m_list = null;
	/**
	 * Windows constructed so far; doIt with bFlag returns null once this exceeds one.
	 */
	static int m_iCount = 0;


static	Font m_f[] =
	{
		new Font("Courier", Font.BOLD + Font.ITALIC, 50),
		new Font("SansSerif", Font.BOLD, 13),
		new Font("Courier", Font.PLAIN, 12),
	};
	
	Image m_im = null;
	int m_w = 453;
	int m_h = 380;
	int m_clr = 0;
	String m_name = null;
	String m_s = "Lorvotor ";
	
    /* Returns the frame containing component c. */
	public static Frame getFrame (Object c) 
	{ 
		// Non-component objects yield null; otherwise parents are walked until a Frame or the top
		// is reached.
		if(!(c instanceof Component))
			c = null;
		while (c!=null && !(c instanceof Frame))
			c=((Component)c).getParent();
		return (Frame)c;
	}
	
	/*  Returns the short class name of o (o itself if it is a String),
	 *  with the package and any inner class part removed, and remembers it.
	 *  If bFlag, returns null when the name was already seen or when more
	 *  than one window has been created.
	 */
	public static String doIt(Object o, boolean bFlag)
	{
		int index;

		if(m_iCount>1 && bFlag)
			return(null);

		if(o == null)
			o = "0";
		String className;
		if(o instanceof String)
			className = (String)o;
		else
			className = o.getClass().toString();

		// Scans backwards: each '$' moves the end left and the first '.' sets the start after it,
		// so "class com.lorvotor.Window0$1" gives "Window0".
		index = className.length();
		int end = index;
		while (--index>0)
		{
			char c = className.charAt(index);
			if (c=='$')
			{
				end = index;
			}
			else if (c=='.')
			{
				index++;
				break;
			}
		
		}

		className 		= className.substring(index, end);
		if (m_list==null)
			m_list = new Vector();
		index = m_list.size();
		// A matching name returns null when bFlag is set, otherwise the name without adding it
		// again.
		while (--index>=0)
		{
			if (className.compareTo((String)m_list.elementAt(index))==0)
			{
				return(bFlag ? null : className);
			}
		}
		if (index<0)
			m_list.addElement(className);

		return(className);
	}



	public	Window0(Frame frame, Object o)
	{

		super((frame==null) ? (new Frame()) : frame);
		// Counted before doIt, whose false flag returns the name even if it is already listed.
		m_iCount++;
		m_name = doIt(o, false);
		setBackground(Color.lightGray);
		enableEvents(	AWTEvent.KEY_EVENT_MASK | 
							AWTEvent.MOUSE_EVENT_MASK);
		show();
		setBounds(0, 0, m_w, m_h);
		setVisible(false);
		show();
		m_clr = 0;
	}



	protected void processEvent(AWTEvent e)
	{
        super.processEvent(e);

		// only a low key code or a click on the accept button closes the window
		if (e.getID()==KeyEvent.KEY_PRESSED)
		{
            // Codes above 32 are ignored, so only keys such as Enter (10), Escape (27) and space
            // (32) close the window.
            if (((KeyEvent)e).getKeyCode()>' ')
            	return;
		}
		else
		if (e.getID()==MouseEvent.MOUSE_RELEASED)
		{
            // With height 380 the release must be at y 308 or below and x 130..340, a margin
            // around the button drawn at 135..335, 310..338.
            if (((MouseEvent)e).getY()<(m_h-72) ||
					((MouseEvent)e).getX()<130 || 
						((MouseEvent)e).getX()>340)
            	return;
		}
		else
			return;

		try
		{
			// fade the window out before disposing it
			while (m_clr<0xC0)
			{
				// Each step adds an eighth of the gap to 0xE1, which stays at least 4 below 0xC0,
				// so the loop ends; from 0 the levels run 28, 52, 73 ... 191, then 195, clamped to
				// 192.
				m_clr += (0xE1-m_clr)/8; 
				if (m_clr>0xC0)
					m_clr = 0xC0;
				// Null makes paint fetch and dispose its own Graphics, so each level shows at
				// once.
				paint((Graphics)null);
				
				// The calling thread sleeps, and the last level is held for 750 ms; an exception
				// ends the fade, but dispose still runs.
				Thread.sleep((m_clr==0xC0 ? 750l : 110l));
			}
		}
		catch(Exception e1)
		{
		}
		
		dispose();
	}

	public void paint(Graphics g)
	{
		boolean bDispose = false;

		if (g==null)
		{
			if ((g=getGraphics())==null)
				return;
			bDispose = true;
		}
		else
		{
			// Focus is requested on system paints so key presses reach processEvent.
			requestFocus();
		}
		// The image is made once, before fading, and reused by every step; if creation fails,
		// drawing goes straight to g.
		if (m_clr==0 && m_im == null )
		{
			try
			{
				m_im = createImage(m_w, m_h);
			}
			catch(Exception e) 
			{
			}
		}

		Graphics gx = (m_im == null ? g : m_im.getGraphics());
			
		try
		{
			draw(gx);
		}
		catch (Exception e)
		{
		}
		if (m_im != null)
		{
			g.drawImage(m_im, 0, 0, this);
			gx.dispose();
		}
		if (bDispose)
			g.dispose();
	}
	void draw(Graphics g)
	{
		int l1, l2, w, h;
		Color m_c[] = new Color[4];


		l1 = l2 = -1;

		w = m_w;
		h = m_h;

		int iColor;
		// At m_clr 0 the shadow is black and the highlights are 0x80 and 0xFF; at 0xC0 all three
		// become 192, matching lightGray.
		m_c[0] = new Color(iColor = (m_clr<<16)|(m_clr<<8)|m_clr);	//dropshadow
		m_c[1] = new Color(iColor = (( (0x80+m_clr/3)<<16)|((0x80+m_clr/3)<<8)|(0x80+m_clr/3)));	//hulite
		m_c[2] = Color.lightGray;	//gray
		m_c[3] = new Color(iColor = ((0xff-m_clr/3<0xc0 ? 0xc0 : 0xff-m_clr/3)<<16)|
				((0xff-m_clr/3<0xc0 ? 0xc0 : 0xff-m_clr/3)<<8)		|
				(( (0xff-m_clr/3)   < 0xc0) ? 0xc0 : 0xff-m_clr/3));	//hilite

		g.setColor(m_c[2]);
		g.fillRect(0,0, w,h);//gray
		
		// Runs at most twice: from level 0xA5 on, the first pass draws only the text and the
		// second draws the title over it.
		for (;l1+l2<0;)
		{
			if (l1<0 && (m_clr<0xA5 || l2 == 0))
			{
				g.setFont(m_f[0]);
				l1 = 0;
				int x = 20;
				g.setColor(new Color(iColor=((0xC0+m_clr/5)<<16)|((0xC0+m_clr/5)<<8)|(0xC0+m_clr/5)));
				// Copies offset by 0, 4 and 2 pixels emboss the title, with the gray one last.
				g.drawString(m_s, x, 200);//hilite
				g.setColor(new Color(iColor=((0xC0-m_clr/4)<<16)|((0xC0-m_clr/4)<<8)|(0xC0-m_clr/4)));//dwhite
				g.drawString(m_s, x+4, 200+4);
				g.setColor(m_c[2]);
			g.drawString(m_s, x+2, 200+2);
			}
			if (l2<0)
			{
				l2 = 0;
				String s;
				g.setColor(m_c[3]);//hilite
				g.setFont(m_f[1]);

				s = m_s+m_name;
				s +=" Demonstration Version";

				int x = (w-10-g.getFontMetrics().stringWidth(s))/2;
				int y = 40;
				g.drawString(s, x, y);
				g.drawRect(135, m_h-70, 200, 28);
				g.drawString("I Accept These Terms", 166, m_h-70+20);
				g.setColor(m_c[0]);//dropshadow
				g.drawString(s, x+1, y+1);
				g.drawRect(135-1, m_h-70-1, 201, 29);
				g.setColor(m_c[1]);
				g.drawRect(135-1, m_h-70-1, 200, 28);
				g.setColor(m_c[0]);
				g.drawString("I Accept These Terms", 166-1, m_h-70+20-1);
				
				y = 55;
				g.setFont(m_f[2]);
				String []sw =
				{
					"Thank you for trying the Lorvotor "+m_name+".", 
					"This is a fully functional unlicensed copy",
					"for evaluation use only.",
					"I understand that I may use it only for evaluation.", 
					"Any other use requires purchase of a licensed copy.",
					"To order a registered version of "+m_name+" contact",
					"Phone:    800-555-0100 or 555-555-0101",
					"Fax:      555-555-0102",
					"Internet: http://www.vendor.example",
					"          sales@vendor.example",
					"In England",
					"Phone:    0100-000-0001",
					"Fax:      0100-000-0002"
				};

				// Lines step 16 pixels, or 26 before the fourth and sixth; contact lines are
				// indented 40 more.
				g.drawString(sw[0],40,y+=16);
				g.drawString(sw[1],40,y+=16);
				g.drawString(sw[2],40,y+=16);
				g.drawString(sw[3],40,y+=26);
				g.drawString(sw[4],40,y+=16);
				g.drawString(sw[5],40,y+=26);
	
				g.drawString(sw[6],40+40,y+=16);
				g.drawString(sw[7],40+40,y+=16);
				g.drawString(sw[8],40+40,y+=16);
				g.drawString(sw[9],40+40,y+=16);
	
				g.drawString(sw[10],40,y+=16);
				g.drawString(sw[11],40+40,y+=16);
				g.drawString(sw[12],40+40,y+=16);
	
			}
		}
		
		g.setColor(m_c[1]);//hulite
		// w and h shrink by 12, leaving the right and bottom shadow strips outside the bevel.
		g.fillRect((w-=12),12, 12,(h-=12));
		g.fillRect(12,h, w,12);
		
		// beveled border; each 3-bit group of mc1/mc2 picks a color index
		int li = 1, ll = 0;
		// Two passes of seven draw 14 nested frames, each one pixel further in; each shift by 3
		// exposes the next group, masked to a color index.
		for (int i=0, mc1=0x6DA440, mc2=0x2936D0; i<2; i++, mc1=0x4D9090, mc2=0x053408)
			for (int rc=7; rc-->0;)
			{
				g.setColor(m_c[(mc2>>=3)&0x03]);
				g.drawLine(li, ++ll, li,   --h);
				g.drawLine(li, ll,   --w, ll);
				g.setColor(m_c[((mc1>>=3)&0x03)]);
				g.drawLine(li++, h, w, h);
				g.drawLine(w,    ll, w, h);
			}
	}
}
