/* Stand-in for the erTool engine's image cache under another name, written from the game's calls. */
package com.erTool.res;

public class ResourceManager extends ImageManager {
}
