package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.IChartComponent;

public class ChartLayer3D extends ChartLayer {

	/**
	 * Unit volume until calculateInnerBounds sizes it.
	 */
	public Vector3D volume = new Vector3D(1.0F, 1.0F, 1.0F);

	public ChartLayer3D(IChartComponent component, ChartCore core) {
		super(component, core);
	}

    @Override
	@SuppressWarnings("none")
	void calculateInnerBounds() {
		super.calculateInnerBounds();
		// A cube sized by the shorter inner side. For example, 400x300 gives 300 on each axis.
		int d = Math.min(innerBounds.width, innerBounds.height);
		volume = new Vector3D(d, d, d);
	}

    @Override
	public void fillSceneGraph(SceneGraph graph) {
		// Adds only the Epoch, without calling super.fillSceneGraph. It relies on
		// calculateInnerBounds having run first.
		graph.add(new Epoch(innerBounds, volume, core.order));
	}
}
