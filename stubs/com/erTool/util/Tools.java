/* Stand-in for the erTool engine's tools class (random, painter, collision), written from the game's calls. */
package com.erTool.util;

public class Tools extends com.erTool.base.Tools {
	public static class Painter extends com.erTool.engine.graphics.Painter {
	}

	public static class Collision extends com.erTool.engine.graphics.Collision {
	}
}
