/*
 * Static, shared tables of plain integer ids grouped into named arrays, which other classes read
 * by index.
 */
package com.welviro.render;

public class ResourceIds {
	
	/**
	 * ScreenOverlay.drawPanel indexes this by panel type and passes the result to
	 * ResourceManager.getImage, so only types 0 and 1 are valid there.
	 */
	public static int[] modeIds = {10, 11};
	
	public static int[] bubbleIds = {34, 35, 36, 37, 38, 39, 40, 41};
	public static int[] digitIds = {119, 120, 121};
	public static int[] textIds = {53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68,	107, 108, 109, 110,
	112, 113, 114, 115, 116, 117, 118};
	public static int[] arrowIds = {96, 97, 98, 99};
	public static int[] cornerIds = {100, 101, 102, 103};
	public static int[] helpPageIds = {123, 124, 125};
}
