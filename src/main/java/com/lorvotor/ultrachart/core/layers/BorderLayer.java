/*
 * Draws a rectangular outline around the layer's outer bounds in the colour, thickness and draw
 * style of appearance 0, and shrinks the inner bounds by that thickness on each side.
 * fillSceneGraph adds one unfilled Box, and calculateInnerBounds derives innerBounds from
 * outerBounds, so both read outerBounds and need it set first.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BorderAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Point;
import java.awt.Rectangle;

public class BorderLayer extends Layer{
	
	public BorderLayer(IChartComponent component, ChartCore core) {
		super(component, core);
	}

    @Override
	public ChartAppearance getAppearance() {
		return component.getChartAppearance(0);
	}

    @Override
	@SuppressWarnings("none")
	public void fillSceneGraph(SceneGraph graph) {
		super.fillSceneGraph(graph);
		BorderAppearance appearance = (BorderAppearance)getAppearance();
        // A zero or negative thickness adds no box at all.
        if (appearance.getThickness() <= 0) return;
		// The box is inset by half the thickness and shrunk by the whole thickness: thickness 4 on
		// bounds (0,0,100,50) gives a box at (2,2) that is 96 by 46.
		int offset = appearance.getThickness() / 2;
		Box box = new Box(new Point(outerBounds.x + offset, outerBounds.y + offset), outerBounds.width - appearance.getThickness(), outerBounds.height - appearance.getThickness());
		box.fillColor =  null;
		box.drawColor = appearance.getColor();
		box.drawThickness = appearance.getThickness();
		box.lineStyle = new LineStyle();
		box.lineStyle.setDrawStyle(appearance.getDrawStyle());
		graph.add(box);
	}

    @Override
	@SuppressWarnings("none")
	void calculateInnerBounds() {
        BorderAppearance appearance = (BorderAppearance)getAppearance();

		// Unlike the drawn box, the inner area leaves out the full thickness on each side:
		// thickness 4 on (0,0,100,50) gives (4,4,92,42).
		this.innerBounds = new Rectangle(outerBounds.x + appearance.getThickness(), outerBounds.y + appearance.getThickness(), outerBounds.width - appearance.getThickness() * 2, outerBounds.height - appearance.getThickness() * 2);
	}
}
