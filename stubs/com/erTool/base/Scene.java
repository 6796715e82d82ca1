/* Stand-in for the erTool engine's scene base class, written from the game's calls. */
package com.erTool.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.erTool.engine.Screen;

import java.util.TreeMap;

public abstract class Scene {
	public static int screenWidth = 480, screenHeight = 800;

	/** The shared touch map (pointer id -> Point), the same object as Screen.touchPoints. */
	public TreeMap<Integer, Point> touches = Screen.touchPoints;

	public abstract void draw(Canvas c, Paint p);

	public abstract void readTouch();

	public abstract void update();

	public abstract void onExit();

	/** Called by GameLoop.setScene when the scene is shown. */
	public void reset() {
	}
}
