/* Stand-in for the erTool engine's image cache, written from the game's calls. */
package com.erTool.res;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.erTool.engine.Engine;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** Images by id, decoded from the asset img/<id>.png. Used from the frame loop and from worker threads. */
public class ImageStore {
	/** The 480x800 off-screen frame the loop draws into; the activity creates it. */
	public static Bitmap buffer;
	public static int mode;
	private static final HashMap<Integer, Bitmap> cache = new HashMap<>();

	/** The image for id, loaded on first use; null if it cannot be read. */
	public static synchronized Bitmap get(int id) {
		Bitmap bmp = cache.get(id);
		if (bmp == null) {
			bmp = decode(id);
			if (bmp != null) {
				cache.put(id, bmp);
			}
		}
		return bmp;
	}

	/** Loads every id in both lists now; kind is not used. */
	public static synchronized void load(ArrayList<?> ids, ArrayList<?> moreIds, int kind) {
		for (Object id : ids) {
			get(((Number) id).intValue());
		}
		for (Object id : moreIds) {
			get(((Number) id).intValue());
		}
	}

	/** Drops the ids in both lists from the cache. */
	public static synchronized void unload(ArrayList<?> ids, ArrayList<?> moreIds) {
		for (Object id : ids) {
			cache.remove(((Number) id).intValue());
		}
		for (Object id : moreIds) {
			cache.remove(((Number) id).intValue());
		}
	}

	public static synchronized void clear() {
		cache.clear();
	}

	private static Bitmap decode(int id) {
		Resources res = Engine.getResources();
		if (res == null) {
			return null;
		}
		try (InputStream in = res.getAssets().open("img/" + id + ".png")) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
