/* Stand-in for the erTool engine's image painter under another name, written from the game's calls. */
package com.erTool.graphics.draw;

public class ImageDraw extends com.erTool.engine.graphics.Painter {
}
