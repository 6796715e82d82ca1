/* Stand-in for the erTool engine's image drawer (another name for the painter), written from the game's calls. */
package com.erTool.base.draw;

public class ImageDrawer extends com.erTool.engine.graphics.Painter {
}
