/* Stand-in for the erTool engine's touch button area, written from the game's calls. */
package com.erTool.CommonTouch;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.erTool.res.ui.UiConfig;

import java.util.TreeMap;

/** A rect tested against pointer 0 of a touch map. */
public class TouchRect {
	private int left, top, width, height;
	private boolean pressed, clicked;

	/** (x, y) is the top-left corner. */
	public TouchRect(int x, int y, int w, int h) {
		left = x;
		top = y;
		width = w;
		height = h;
	}

	/** (cx, cy) is the centre. */
	public void setBounds(int cx, int cy, int w, int h) {
		left = cx - w / 2;
		top = cy - h / 2;
		width = w;
		height = h;
	}

	public void setArea(int cx, int cy, int w, int h) {
		setBounds(cx, cy, w, h);
	}

	/** Reads pointer 0: pressed while it is down inside; clicked when it was pressed last time and is now gone. */
	public void update(TreeMap<Integer, Point> touches) {
		Point p = touches == null ? null : touches.get(0);
		clicked = pressed && p == null;
		pressed = p != null && p.x >= left && p.x < left + width && p.y >= top && p.y < top + height;
	}

	public void processTouch(TreeMap<Integer, Point> touches) {
		update(touches);
	}

	public void handle(TreeMap<Integer, Point> touches) {
		update(touches);
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isHeld() {
		return pressed;
	}

	public boolean isClicked() {
		return clicked;
	}

	public boolean isTriggered() {
		return clicked;
	}

	/** Outlines the rect while UiConfig.enabled. */
	public void draw(Canvas c, Paint p) {
		if (!UiConfig.enabled) {
			return;
		}
		Paint.Style style = p.getStyle();
		p.setStyle(Paint.Style.STROKE);
		c.drawRect(left, top, left + width, top + height, p);
		p.setStyle(style);
	}
}
