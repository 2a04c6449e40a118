package com.lorvotor.ui.jfcx;

/**
 * A password field: it shows the echo character for each character typed and keeps the typed
 * text, which getPassword, getText and getValue give back. With the echo character 0 the text
 * itself shows.
 */
public class JPVPassword extends JPVEdit
{
	protected String m_pass = "";
	protected char m_chEcho = '*';
	protected boolean m_bDigits;

	public JPVPassword()
	{
		super(null, true);
	}

	/**
	 * Keeps the typed text and gives the document the echo characters; with DigitsOnly, text
	 * with other characters is refused.
	 */
	protected String accept(int off, int len, String s)
	{
		for (int i = s.length(); m_bDigits && i-- > 0;)
			if (!Character.isDigit(s.charAt(i))) return null;
		if ((s = super.accept(off, len, s)) == null) return null;
		m_pass = m_pass.substring(0, off) + s + m_pass.substring(off + len);
		if (m_chEcho == 0) return s;
		char[] echo = new char[s.length()];
		java.util.Arrays.fill(echo, m_chEcho);
		return new String(echo);
	}

	public String getText()
	{
		return m_pass;
	}

	public void setEchoCharacter(char c)
	{
		boolean digits = m_bDigits;
		m_chEcho = c;
		// the text is put back as it is, digits or not
		m_bDigits = false;
		setText(m_pass);
		m_bDigits = digits;
	}

	public char getEchoCharacter()
	{
		return m_chEcho;
	}

	public void setPassword(String s)
	{
		setText(s);
	}

	public String getPassword()
	{
		return m_pass;
	}

	/** @param b true to take digits only */
	public void setDigitsOnly(boolean b)
	{
		m_bDigits = b;
	}

	public boolean getDigitsOnly()
	{
		return m_bDigits;
	}
}
