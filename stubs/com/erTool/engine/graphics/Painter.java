/* Stand-in for the erTool engine's image painter, written from the game's calls. */
package com.erTool.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Anchors for a W x H box placed at (x, y): 1 = top edge at y, 2 = bottom edge at y (both centred in x),
 * 3 = left edge at x, 4 = right edge at x (both centred in y), anything else = centred on (x, y).
 * A null bitmap draws nothing.
 */
public class Painter {
	private static int left(int x, int w, int anchor) {
		return anchor == 3 ? x : anchor == 4 ? x - w : x - w / 2;
	}

	private static int top(int y, int h, int anchor) {
		return anchor == 1 ? y : anchor == 2 ? y - h : y - h / 2;
	}

	public static void drawImage(Canvas c, Paint p, Bitmap bmp, int x, int y, int anchor) {
		if (bmp != null) {
			c.drawBitmap(bmp, left(x, bmp.getWidth(), anchor), top(y, bmp.getHeight(), anchor), p);
		}
	}

	public static void draw(Canvas c, Paint p, Bitmap bmp, int x, int y, int anchor) {
		drawImage(c, p, bmp, x, y, anchor);
	}

	/** bmp holds frameCount frames side by side; draws frame number frame. */
	public static void drawFrame(Canvas c, Paint p, Bitmap bmp, int x, int y, int frame, int frameCount, int anchor) {
		if (bmp == null || frameCount <= 0) {
			return;
		}
		int w = bmp.getWidth() / frameCount, h = bmp.getHeight();
		int l = left(x, w, anchor), t = top(y, h, anchor);
		c.drawBitmap(bmp, new Rect(frame * w, 0, frame * w + w, h), new Rect(l, t, l + w, t + h), p);
	}

	/** digits holds the glyphs 0..9 side by side; draws |n| with spacing extra px between glyphs. */
	public static void drawNumber(Canvas c, Paint p, Bitmap digits, int n, int x, int y, int spacing, int anchor) {
		if (digits == null) {
			return;
		}
		String s = Long.toString(Math.abs((long) n));
		int w = digits.getWidth() / 10, h = digits.getHeight();
		int l = left(x, s.length() * w + (s.length() - 1) * spacing, anchor), t = top(y, h, anchor);
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0', dx = l + i * (w + spacing);
			c.drawBitmap(digits, new Rect(d * w, 0, d * w + w, h), new Rect(dx, t, dx + w, t + h), p);
		}
	}

	public static void drawIndexed(Canvas c, Paint p, Bitmap digits, int n, int x, int y, int spacing, int anchor) {
		drawNumber(c, p, digits, n, x, y, spacing, anchor);
	}

	/** transform 4 mirrors the image horizontally about its own centre; other values draw it as is. */
	public static void drawImageTransformed(Canvas c, Paint p, Bitmap bmp, int x, int y, int anchor, int transform) {
		if (bmp == null || transform != 4) {
			drawImage(c, p, bmp, x, y, anchor);
			return;
		}
		int w = bmp.getWidth(), h = bmp.getHeight();
		int l = left(x, w, anchor), t = top(y, h, anchor);
		c.save();
		c.scale(-1, 1, l + w / 2f, t + h / 2f);
		c.drawBitmap(bmp, l, t, p);
		c.restore();
	}

	public static void drawTransformed(Canvas c, Paint p, Bitmap bmp, int x, int y, int anchor, int transform) {
		drawImageTransformed(c, p, bmp, x, y, anchor, transform);
	}

	/** Rotates bmp by degrees about its point (pivotX, pivotY) and puts that point on (x, y). */
	public static void drawRotated(Canvas c, Paint p, Bitmap bmp, int pivotX, int pivotY, int degrees, int x, int y) {
		if (bmp == null) {
			return;
		}
		c.save();
		c.rotate(degrees, x, y);
		c.drawBitmap(bmp, x - pivotX, y - pivotY, p);
		c.restore();
	}

	/** bmp stretched to the rect (left, top, w, h); nothing when w or h <= 0. */
	public static void drawScaled(Canvas c, Paint p, Bitmap bmp, int left, int top, int w, int h) {
		if (bmp != null && w > 0 && h > 0) {
			c.drawBitmap(bmp, null, new Rect(left, top, left + w, top + h), p);
		}
	}
}
