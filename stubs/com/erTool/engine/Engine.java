/* Stand-in for the erTool engine's global settings, written from the game's calls. */
package com.erTool.engine;

import android.content.res.Resources;
import android.graphics.Paint;

import com.erTool.CommonTouch.MainView;
import com.erTool.base.Tools;

public class Engine {
	public static MainView mainView;
	public static volatile boolean running;
	public static boolean landscape, showFps, touchEnabled;
	public static int fontSize;
	public static float accelX, accelY, accelZ;
	private static Resources resources;

	public static void setResources(Resources r) {
		resources = r;
	}

	public static Resources getResources() {
		return resources;
	}

	/** 0..n-1. */
	public static int random(int n) {
		return Tools.random(n);
	}

	/** a..b, both ends included. */
	public static int randomBetween(int a, int b) {
		return a + Tools.random(b - a + 1);
	}

	public static class Draw extends com.erTool.engine.graphics.Painter {
		/** Drawing setting hook; nothing to set here. */
		public static void configure(int a, int b) {
		}
	}

	public static class Font {
		public static int style, align, spacing;

		public static void clear() {
		}

		public static int textWidth(Paint p, String s) {
			return (int) p.measureText(s);
		}
	}
}
