/* Stand-in for the erTool engine's image painter under another name, written from the game's calls. */
package com.erTool.engine.graphics;

public class ImageDrawer extends com.erTool.engine.graphics.Painter {
}
