/* Stand-in for the erTool engine's screen settings and touch map, written from the game's calls. */
package com.erTool.engine;

import android.graphics.Point;

import java.util.TreeMap;

public class Screen {
	public static int width = 480, height = 800;
	public static int scale = 1;
	/** Pointer id -> logical Point; key 0 is the first pointer. */
	public static final TreeMap<Integer, Point> touchPoints = new TreeMap<>();
	public static final TreeMap<Integer, Point> touches = touchPoints;
}
