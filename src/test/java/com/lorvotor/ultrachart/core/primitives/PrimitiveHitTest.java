package com.lorvotor.ultrachart.core.primitives;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

public class PrimitiveHitTest
{
	@Test
	public void shapesHitInsideAndMissOutside()
	{
		// a pie slice of radius 50 around (100, 100), from 0 to 90 degrees: the upper right quarter
		Wedge wedge = new Wedge(new Point(100, 100), 50, 0, 90, Color.red, null);
		assertTrue(wedge.hitTest(new Point(120, 80)));
		assertFalse(wedge.hitTest(new Point(80, 80)));
		assertFalse(wedge.hitTest(new Point(140, 60)));

		// a shape drawn by the renderer is hit through the area it leaves
		PrimitiveShape shape = new PrimitiveShape();
		shape.area = new java.awt.Polygon[] { null, new java.awt.Polygon(new int[] { 0, 10, 10, 0 }, new int[] { 0, 0, 10, 10 }, 4) };
		assertFalse(shape.hitTest(new Point(5, 5)));
		shape.hitMe = true;
		assertTrue(shape.hitTest(new Point(5, 5)));
		assertFalse(shape.hitTest(new Point(15, 5)));

		Box box = new Box(new Rectangle(10, 10, 30, 30));
		assertNotNull(box.lineStyle);
		box.hitMe = true;
		assertTrue(box.hitTest(new Point(20, 20)));
		assertFalse(box.hitTest(new Point(45, 20)));
	}
}
