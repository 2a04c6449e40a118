/*
 * Checks the colours SimpleColorModel gives for a table of two rows and four columns holding 1 to
 * 8, built from a ColorAppearance with red as begin colour, blue as end colour and an optional
 * outline colour. model packs style, scaling, outline and gray into the appearance flag and keeps
 * the other flag arguments fixed. The tests read fill and outline colours by row, column and
 * value, and set the colorByRow and colorByValue fields directly between calls.
 */
package com.lorvotor.ultrachart.core.colormodel;

import static org.junit.Assert.*;

import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;
import java.util.HashSet;

import org.junit.Test;

public class SimpleColorModelTest
{
	/**
	 * Each of the four columns is a series, with two points per series.
	 */
	static final IChartData DATA = ChartDataAdapter.createAdapter(new Object[][] {
		{ new Double(1), new Double(2), new Double(3), new Double(4) },
		{ new Double(5), new Double(6), new Double(7), new Double(8) } });

	static SimpleColorModel model(int style, int scaling, boolean outline, boolean gray, Color outlineColor)
	{
		// Every colour these tests check carries alpha 128.
		return new SimpleColorModel(new ColorAppearance(Color.red, Color.blue, outlineColor,
				ColorAppearance.toFlag(style, scaling, 1, 128, outline, gray, false, false, 0)), DATA);
	}

	@Test
	public void eachSeriesGetsItsColourUnderEachStyle()
	{
		for (int style = 0; style < 6; style++)
		{
			// Style 3 is skipped because it has no fill; outlinesScalingAndGray shows that it
			// draws only an outline.
			if (style == 3)
				continue;
			SimpleColorModel m = model(style, 0, true, false, null);
			HashSet colours = new HashSet();
			for (int column = 0; column < 4; column++)
			{
				Color c = m.getFillColor(0, column, 0);
				assertEquals(128, c.getAlpha());
				assertEquals("same on every row", c, m.getFillColor(1, column, 0));
				// A second model built with the same settings must give the same colour, so no
				// state carries over from one drawing to the next.
				assertEquals("same on every drawing", c, model(style, 0, true, false, null).getFillColor(0, column, 0));
				colours.add(c);
			}
			assertEquals("style " + style, 4, colours.size());
		}
		// In style 4 the colours run from the begin colour in the first column to the end colour
		// in the last one, red to blue.
		SimpleColorModel linear = model(4, 0, true, false, null);
		assertEquals(new Color(255, 0, 0, 128), linear.getFillColor(0, 0, 0));
		assertEquals(new Color(0, 0, 255, 128), linear.getFillColor(0, 3, 0));
		// Colouring by row gives row 1, the last of two rows, the end colour.
		linear.colorByRow = true;
		assertEquals(new Color(0, 0, 255, 128), linear.getFillColor(1, 0, 0));

		// heat maps colour by value over the data range, 0..8 as zero aligned
		linear.colorByValue = true;
		// The third argument is the value: 0, the bottom of the range, gives red and 8, the top,
		// gives blue, whatever row and column are passed.
		assertEquals(new Color(255, 0, 0, 128), linear.getFillColor(1, 3, 0));
		assertEquals(new Color(0, 0, 255, 128), linear.getFillColor(0, 0, 8));
	}

	@Test
	public void outlinesScalingAndGray()
	{
		// Without the outline flag there is no outline colour; with it, the given colour is used
		// at alpha 128.
		assertNull(model(0, 0, false, false, null).getOutlineColor(0, 0, 0));
		assertEquals(new Color(0, 255, 0, 128), model(0, 0, true, false, Color.green).getOutlineColor(0, 0, 0));
		Color fill = model(4, 0, true, false, null).getFillColor(0, 0, 0);
		// With no outline colour given, the outline is a darker form of the fill.
		Color darker = model(4, 0, true, false, null).getOutlineColor(0, 0, 0);
		assertTrue(darker.getRed() < fill.getRed());

		SimpleColorModel wire = model(3, 0, false, false, null);
		assertNull(wire.getFillColor(0, 0, 0));
		assertEquals(new Color(255, 0, 0, 128), wire.getOutlineColor(0, 0, 0));

		// increasing: the later points of a series are lighter
		SimpleColorModel up = model(4, 1, true, false, null);
		// The first point of series 0 keeps pure red, and row 1 picks up green, so it is lighter.
		assertEquals(255, up.getFillColor(0, 0, 0).getRed());
		assertTrue(up.getFillColor(1, 0, 0).getGreen() > 0);

		// Gray mode gives equal red, green and blue, and the model still reports alpha 128.
		Color gray = model(0, 0, true, true, null).getFillColor(0, 2, 0);
		assertTrue(gray.getRed() == gray.getGreen() && gray.getGreen() == gray.getBlue());
		assertEquals(128, model(0, 0, true, true, null).getAlpha());
	}
}
