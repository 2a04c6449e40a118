package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Objects that define and encapsulate the properties and behavior of a chart's 3D View.
 */
public class View3DAppearance extends ChartTypeAppearance
{
	// private properties
	int xrot = DefaultConstants.D_VIEW_3D_X;
	int yrot = DefaultConstants.D_VIEW_3D_Y;
	int zrot = DefaultConstants.D_VIEW_3D_Z;
	float scale = DefaultConstants.D_VIEW_3D_SCALE;

	/** Instantiates a new instance of the View3DAppearance class. */
	public View3DAppearance()
	{
		
	}
	
	/**
	 * Instantiates a new instance of the View3DAppearance class using the specified chart component.
	 * 
	 * @param component - The chart component that encapsulates the current View3DAppearance object.
	 */
	public View3DAppearance(IChartComponent component)
	{
		super(component);
	}
	
	/**
	 * Instantiates a new instance of the View3DAppearance class using the specified parameters.
	 * 
	 * @param xamt - An integer that specifies the x-axis rotation angle of the chart. The possible angle range is 0 to 359(inclusive).
	 * @param yamt - An integer that specifies the y-axis rotation angle of the chart. The possible angle range is 0 to 359(inclusive).
	 * @param zamt - An integer that specifies the z-axis rotation angle of the chart. The possible angle range is 0 to 359(inclusive).
	 * @param scale - An integer that represents the scale factor of the chart.
	 */
	public View3DAppearance(int xamt, int yamt, int zamt, int scale)
	{
		// The angles are normalized into 0–359. scale is stored as given, without the 0–300 limit
		// that setScale applies.
		xrot = fix(xamt);
		yrot = fix(yamt);
		zrot = fix(zamt);
		this.scale = scale;
	}
	
	// subroutine for fixing the rotations
	// to be less than 360 but not less than zero.
	int fix(int amt)
	{
		// The angle wraps by whole turns, so -30 becomes 330 and 725 becomes 5. Each pass moves by
		// 360, so the work grows with the distance from the range.
		while (amt < 0)
		amt +=360;
		while (amt >=360)
		amt -=360;
		return amt;
	}
	
	/**
	 * Gets an integer that specifies the x-axis rotation angle of the chart.
	 * @return An integer that specifies the x-axis rotation angle of the chart.
	 */
	public int getXRotation()
	{
		return this.xrot;
	}
	
	/**
	 * Sets an integer that specifies the x-axis rotation angle of the chart.
	 * @param value An integer that specifies the x-axis rotation angle of the chart.
	 */
	public void setXRotation(int value)
	{
		this.xrot = fix(value);
		updateAll(false,true);
	}
	
	/**
	 * Gets an integer that specifies the y-axis rotation angle of the chart.
	 * @return An integer specifying the y-axis rotation angle of the chart.
	 */
	public int getYRotation()
	{
		return this.yrot;
	}
	
	/**
	 * Sets an integer that specifies the y-axis rotation angle of the chart.
	 * @param value An integer specifying the y-axis rotation angle of the chart.
	 */
	public void setYRotation(int value)
	{
		this.yrot = fix(value);
		updateAll(false,true);
	}
	
	/**
	 * Gets an integer that specifies the z-axis rotation angle of the chart.
	 * @return An integer specifying the z-axis rotation angle of the chart.
	 */
	public int getZRotation()
	{
		return this.zrot;
	}
	
	/**
	 * Sets an integer that specifies the z-axis rotation angle of the chart.
	 * @param value An integer specifying the z-axis rotation angle of the chart.
	 */
	public void setZRotation(int value)
	{
		this.zrot = fix(value);
		updateAll(false,true);
	}
	
	/**
	 * Gets the scale factor of the chart.
	 * @return A float that represents the scale factor of the chart.
	 */
	public float getScale()
	{
		return this.scale;
	}
	
	/**
	 * Sets the scale factor of the chart.
	 * @param value A float that represents the scale factor of the chart.
	 */
	public void setScale(float value)
	{
		// The value is clamped to 0–300, so -5 becomes 0 and 450 becomes 300. NaN fails both
		// comparisons and is stored as it is.
		if (value < 0f)
			value = 0;
		if (value > 300f)
			value = 300f;
		this.scale = value;
		updateAll(false,true);
	}
	
	public boolean shouldSerialize()
	{
		// This uses exact float comparison, so a scale that differs from the default only by
		// rounding still counts as changed.
		return this.xrot != DefaultConstants.D_VIEW_3D_X || yrot != DefaultConstants.D_VIEW_3D_Y ||
			zrot != DefaultConstants.D_VIEW_3D_Z || scale != DefaultConstants.D_VIEW_3D_SCALE;
	}
	
	public void copy(Object obj)
	{
		// A null source, or one of another type, is ignored.
		if (obj == null || !(obj instanceof View3DAppearance)) return;
		View3DAppearance src = (View3DAppearance)obj;
		
		// dirty is only raised here, so updateAll also runs if dirty was already set before this
		// copy.
		if (xrot != src.xrot || yrot != src.yrot || zrot != src.zrot || scale != src.scale)
			dirty = true;
		this.xrot = src.xrot;
		this.yrot = src.yrot;
		this.zrot = src.zrot;
		this.scale = src.scale;
		
		if (dirty)
			this.updateAll(false,true);
	}
}
