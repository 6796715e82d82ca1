/* Stand-in for the erTool engine's display settings (another name for Screen), written from the game's calls. */
package com.erTool.engine;

public class Display extends Screen {
}
