/*
 * Holds seven shared touch rectangles, each created as TouchRect(0, 0, 2, 2). reset() replaces all
 * seven with new rectangles of that same size. Code that kept a reference to an old rectangle
 * keeps the old object. The constructor points the static instance at the newest TouchAreas.
 */
package com.welviro.core;

import com.erTool.CommonTouch.TouchRect;

public class TouchAreas 
{
	public static TouchAreas instance = new TouchAreas();

	public TouchRect areaA = new TouchRect(0, 0, 2, 2);

	public TouchRect areaB = new TouchRect(0, 0, 2, 2);
	
	public TouchRect areaC = new TouchRect(0, 0, 2, 2);
	
	public TouchRect areaD = new TouchRect(0, 0, 2, 2);
	
	public TouchRect areaE = new TouchRect(0, 0, 2, 2);
	
	public TouchRect areaF = new TouchRect(0, 0, 2, 2);
	
	public TouchRect areaG = new TouchRect(0, 0, 2, 2);

	public TouchAreas()
	{
		instance = this;
	}
	
	public void reset()
	{
		areaA = new TouchRect(0, 0, 2, 2);
		areaB = new TouchRect(0, 0, 2, 2);
		areaC = new TouchRect(0, 0, 2, 2);
		areaD = new TouchRect(0, 0, 2, 2);
		areaE = new TouchRect(0, 0, 2, 2);
		areaF = new TouchRect(0, 0, 2, 2);
		areaG = new TouchRect(0, 0, 2, 2);
	}
}
