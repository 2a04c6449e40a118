package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;

import java.awt.Rectangle;

public class ChartLayer3D extends ChartLayer {

	/**
	 * Unit volume until calculateInnerBounds sizes it.
	 */
	public Vector3D volume = new Vector3D(1.0F, 1.0F, 1.0F);

	/** The view of the last filling, and for x, y and z whether the upper end lies away from the viewer. */
	transient Epoch view;
	transient boolean[] far;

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

	/**
	 * Turns the volume as the View3DAppearance says, to find its sides away from the viewer, and
	 * adds there the floor (or ceiling) and two walls in the ChartGridAppearance's back colour.
	 */
	void fillWalls(SceneGraph graph) {
		View3DAppearance v = (View3DAppearance) component.getChartAppearance(24);
		view = new Epoch(innerBounds, volume, core.order);
		view.setView(v.getXRotation(), v.getYRotation(), v.getZRotation(), v.getScale());
		far = new boolean[3];
		for (int a = 0; a < 3; a++)
			far[a] = view.turn(a == 0 ? 1 : 0, a == 1 ? 1 : 0, a == 2 ? 1 : 0)[2] > 0;
		ChartGridAppearance ga = (ChartGridAppearance) component.getChartAppearance(27);
		for (int a = 0; a < 3; a++) {
			int b = (a + 1) % 3, c = (a + 2) % 3;
			double[][] p = new double[4][3];
			for (int i = 0; i < 4; i++) {
				p[i][a] = far[a] ? Axis3D.get(volume, a) : 0;
				p[i][b] = i == 1 || i == 2 ? Axis3D.get(volume, b) : 0;
				p[i][c] = i >= 2 ? Axis3D.get(volume, c) : 0;
			}
			graph.add(IFGOFF.rectangle(Axis3D.vector(p[0]), Axis3D.vector(p[1]), Axis3D.vector(p[2]), Axis3D.vector(p[3]),
					ga == null ? DefaultConstants.D_3D_AXIS_BACK_COLOR : ga.getBackColor()));
		}
	}

	/**
	 * @return the axis along x (0), y (1) or z (2), laid along the volume as fillWalls found it;
	 *         its bounds are as long as it is on the screen, for the number of its ticks
	 */
	Axis3D axis(int direction) {
		Axis3D axis = new LinearAxis3D(component, core, direction);
		axis.setData(data);
		axis.place(view, far);
		double[] a = view.project(axis.startPoint), b = view.project(axis.endPoint);
		int length = (int) Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]));
		axis.setOuterBounds(new Rectangle(0, 0, length, length));
		return axis;
	}

	/**
	 * Adds the ticks, gridlines and labels of a numeric axis along x (0), y (1) or z (2).
	 */
	void fillAxis(SceneGraph graph, int direction, double min, double max) {
		Axis3D axis = axis(direction);
		axis.setRange(min, max);
		axis.fillSceneGraph(graph);
	}

	/**
	 * @return the places of n items along a length: the middles of n equal slots, or n nodes
	 *         from one end to the other; the first at the upper end when reversed
	 */
	static double[] places(int n, double length, boolean slots, boolean reverse) {
		double[] at = new double[n];
		for (int i = 0; i < n; i++) {
			at[i] = slots ? (i + 0.5) * length / n : n < 2 ? length / 2 : i * length / (n - 1);
			if (reverse)
				at[i] = length - at[i];
		}
		return at;
	}

	/**
	 * @return the labels of the rows or of the columns
	 */
	String[] names(boolean rows) {
		String[] names = new String[rows ? data.getRowCount() : data.getColumnCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = rows ? data.getRowLabel(i) : data.getColumnLabel(i);
		return names;
	}
}
