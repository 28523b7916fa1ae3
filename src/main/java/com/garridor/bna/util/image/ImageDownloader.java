package com.garridor.bna.util.image;

import android.content.Context;

/**
 * Holds the context and the in-memory cache the SDK's ad images go through.
 */
public class ImageDownloader {
	Context context;
	ImageCache imageCache = new MemoryImageCache(20);

	public ImageDownloader(Context context) {
		this.context = context;
	}
}
