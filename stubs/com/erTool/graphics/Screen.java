/* Stand-in for the erTool engine's screen settings (another name for engine.Screen), written from the game's calls. */
package com.erTool.graphics;

public class Screen extends com.erTool.engine.Screen {
}
