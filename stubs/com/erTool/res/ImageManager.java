/* Stand-in for the erTool engine's image cache under another name, written from the game's calls. */
package com.erTool.res;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImageManager extends ImageStore {
	public static Bitmap getImage(int id) {
		return get(id);
	}

	public static void release(ArrayList<?> ids, ArrayList<?> moreIds) {
		unload(ids, moreIds);
	}
}
