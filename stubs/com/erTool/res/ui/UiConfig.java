/* Stand-in for the erTool engine's UI debug settings, written from the game's calls. */
package com.erTool.res.ui;

public class UiConfig {
	/** When true, touch rects draw their outlines. */
	public static boolean enabled;
}
