/*
 * Keeps bitmaps in memory in an android.util.LruCache. Once maxCount entries are held, the least
 * recently used one is evicted, and null bitmaps or files that fail to decode are skipped.
 */
package com.garridor.bna.util.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;

public class MemoryImageCache implements ImageCache {
	
	@SuppressLint("NewApi")
	private LruCache<String, Bitmap> lruCache;
	
	@SuppressLint("NewApi")
	public MemoryImageCache(int maxCount) {
		// With LruCache's default size of 1 per entry, maxCount limits the number of bitmaps, not
		// their bytes; for example, 20 keeps the 20 most recently used images.
		lruCache = new LruCache<String, Bitmap>(maxCount);
	}
	
	@SuppressLint("NewApi")
	public void addBitmap(String key, Bitmap bitmap) {
		if (bitmap != null) {
			lruCache.put(key, bitmap);
		}
	}
	
	@SuppressLint("NewApi")
	public void addBitmap(String key, File bitmapFile) {
		// A missing file or a failed decode leaves the cache unchanged; a successful decode
		// replaces any bitmap already stored under the key.
		if (bitmapFile != null && bitmapFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
			if (bitmap != null) {
				lruCache.put(key, bitmap);
			}
		}
	}
	
	@SuppressLint("NewApi")
	public Bitmap getBitmap(String key) {
		// Returns null for an unknown key, and a hit marks the entry as most recently used.
		return lruCache.get(key);
	}
	
	@SuppressLint("NewApi")
	public void clear() {
		lruCache.evictAll();
	}

}
