/*
 * Shared base for screens: resetState zeroes the touch point and copies Display's size, and
 * readTouch, which subclasses call before their own button checks, sets MenuRenderer's sound flag
 * from whether touch 0 exists, updates MenuRenderer, then copies that touch into touchX and
 * touchY.
 */
package com.welviro.scene3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.erTool.engine.Display;
import com.welviro.core.MenuRenderer;

import java.util.TreeMap;

public abstract class BaseScene {
	public TreeMap	touches;
	public int	touchX, touchY;
	public int	width, height;

	public void resetState() {
		touchY = 0;
		touchX = 0;
		width = Display.width;
		height = Display.height;
	}

	public abstract void draw(Canvas g, Paint p);

	public void readTouch() {
		touches = Display.touches;
		if (touches.get(0) != null) {
			MenuRenderer.instance.playSound = true;
		} else
			MenuRenderer.instance.playSound = false;
		MenuRenderer.instance.update();

		// With no touch 0, touchX and touchY keep their last values.
		if (touches.get(0) != null) {
			Point sp = (Point) touches.get(0);
			touchX = sp.x;
			touchY = sp.y;
		}
	}

	public abstract void update();

	public abstract void onExit();

	public abstract void load();

	public abstract void unload();

}
