/*
 * Keyed bitmap cache contract: add from a Bitmap or an image file, look up by key, or clear all.
 */
package com.garridor.bna.util.image;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageCache {
	void addBitmap(String key, Bitmap bitmap);
	void addBitmap(String key, File bitmapFile);
	Bitmap getBitmap(String key);
	void clear();
}
