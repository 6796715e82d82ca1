/* Stand-in for the erTool engine's rectangle collision test, written from the game's calls. */
package com.erTool.engine.graphics;

public class Collision {
	/** Rects given by top-left corner and size; true when they overlap (touching edges do not count). */
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	public static boolean rectsIntersect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return intersects(x1, y1, w1, h1, x2, y2, w2, h2);
	}
}
