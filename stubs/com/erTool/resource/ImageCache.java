/* Stand-in for the erTool engine's image cache under another name, written from the game's calls. */
package com.erTool.resource;

import java.util.ArrayList;

public class ImageCache extends com.erTool.res.ImageManager {
	public static void loadImages(ArrayList<?> ids, ArrayList<?> moreIds, int kind) {
		load(ids, moreIds, kind);
	}

	public static void releaseImages(ArrayList<?> ids, ArrayList<?> moreIds) {
		unload(ids, moreIds);
	}
}
