/*
 * Keeps fourteen shared touch rectangles in public static fields that any code can read or
 * replace; reset() gives every field a new TouchRect(0, 0, 2, 2), matching the initial values.
 */
package com.welviro.core;

import com.erTool.CommonTouch.TouchRect;

/**
 * The buttons the menu and result screens share, each starting as TouchRect(0, 0, 2, 2).
 */
public class InputManager 
{
	/**
	 * Fields are reassigned rather than changed in place, so code still holding an earlier
	 * reference keeps the old rectangle; only code that reads the field again sees the new one.
	 */
	public static TouchRect primary = new TouchRect(0, 0, 2, 2);
	public static TouchRect secondary = new TouchRect(0, 0, 2, 2);
	public static TouchRect tertiary = new TouchRect(0, 0, 2, 2);
	public static TouchRect mainButton = new TouchRect(0, 0, 2, 2);
	public static TouchRect leftButton = new TouchRect(0, 0, 2, 2);
	public static TouchRect rightButton = new TouchRect(0, 0, 2, 2);
	public static TouchRect backButton = new TouchRect(0, 0, 2, 2);
	public static TouchRect panelButton = new TouchRect(0, 0, 2, 2);
	public static TouchRect closeButton = new TouchRect(0, 0, 2, 2);
	public static TouchRect actionButton = new TouchRect(0, 0, 2, 2);
	public static TouchRect touchArea = new TouchRect(0, 0, 2, 2);
	public static TouchRect cancelButton = new TouchRect(0, 0, 2, 2);
	public static TouchRect musicOnButton = new TouchRect(0, 0, 2, 2);
	public static TouchRect musicOffButton = new TouchRect(0, 0, 2, 2);

	/**
	 * Swaps in new rectangles, so a touch held across a screen change does not click.
	 */
	public static void reset()
	{
		// This list must match the fields above one for one; a field added above but not here
		// keeps its old rectangle across reset().
		primary = new TouchRect(0, 0, 2, 2);
		secondary = new TouchRect(0, 0, 2, 2);
		tertiary = new TouchRect(0, 0, 2, 2);
		mainButton = new TouchRect(0, 0, 2, 2);
		leftButton = new TouchRect(0, 0, 2, 2);
		rightButton = new TouchRect(0, 0, 2, 2);
		backButton = new TouchRect(0, 0, 2, 2);
		panelButton = new TouchRect(0, 0, 2, 2);
		closeButton = new TouchRect(0, 0, 2, 2);
		actionButton = new TouchRect(0, 0, 2, 2);
		touchArea = new TouchRect(0, 0, 2, 2);
		cancelButton = new TouchRect(0, 0, 2, 2);
		musicOnButton = new TouchRect(0, 0, 2, 2);
		musicOffButton = new TouchRect(0, 0, 2, 2);
	}
}
