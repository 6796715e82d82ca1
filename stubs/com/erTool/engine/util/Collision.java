/* Stand-in for the erTool engine's collision test under another name, written from the game's calls. */
package com.erTool.engine.util;

public class Collision extends com.erTool.engine.graphics.Collision {
}
