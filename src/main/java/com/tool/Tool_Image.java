package com.tool;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts Universal Image Loader once for the whole app and keeps its configuration and display
 * options for the screens that show images.
 */
public class Tool_Image {
	public static ImageLoaderConfiguration config;
	public static DisplayImageOptions options;

	public void init_img(Context context) {
		if (ImageLoader.getInstance().isInited()) return;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
