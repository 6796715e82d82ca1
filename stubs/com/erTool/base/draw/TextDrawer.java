/* Stand-in for the erTool engine's boxed text drawer, written from the game's calls. */
package com.erTool.base.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.erTool.graphics.draw.TextUtil;

public class TextDrawer {
	/** Text wrapped in the box (x1,y1)-(x2,y2) in colour rgb at the given size; a is ignored. */
	public static void draw(Canvas c, Paint p, String text, int x1, int y1, int x2, int y2, int[] rgb, int size, int a) {
		TextUtil.drawWrapped(c, p, text, x1, y1, x2 - x1, y2 - y1, rgb, null, size);
	}
}
