/*
 * Decodes hot video thumbnails from files under getAppDir("hotvideo") and keeps them in
 * FileUtils.bitmapCache, keyed by full path. preload fills that cache so later getThumbnail calls
 * find the bitmaps there.
 */
package com.leo.browser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.leo.browser.home.model.HotVideoItem;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Thumbnails of the hot videos, decoded from their cache files into FileUtils.bitmapCache.
 */
public final class HotVideoHelper {

	private HotVideoHelper() {
	}

	public static void preload(List items) {
		for (Object item : items) {
			// Decodes on the calling thread, one file after another.
			getThumbnail((HotVideoItem) item);
		}
	}

	/** The video's cached thumbnail, or null while it is not downloaded. */
	public static Bitmap getThumbnail(HotVideoItem item) {
		String path = FileUtils.getAppDir("hotvideo") + item.vid + item.fileSuffix;
		SoftReference<Bitmap> cached = FileUtils.bitmapCache.get(path);
		// A soft reference the collector has cleared reads as null and leads to a fresh decode.
		Bitmap bitmap = cached == null ? null : cached.get();
		if (bitmap == null && new File(path).isFile()) {
			bitmap = BitmapFactory.decodeFile(path);
			// A failed decode is not cached, so the next call tries again.
			if (bitmap != null) {
				FileUtils.bitmapCache.put(path, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}
}
