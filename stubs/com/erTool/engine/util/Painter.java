/* Stand-in for the erTool engine's image painter under another name, written from the game's calls. */
package com.erTool.engine.util;

public class Painter extends com.erTool.engine.graphics.Painter {
}
