// Stand-in for the banner SDK's image helper (the banner SDK can't be had here): it reads a
// drawable from the app's assets, the path given with its "assets/" prefix.
package com.jm.co.garridor.sdk;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.InputStream;

public class Manager_Image {
	public static Drawable acquire_AssetDrawable(View view, String path) throws Exception {
		InputStream in = view.getContext().getAssets().open(path.replaceFirst("^assets/", ""));
		try {
			return Drawable.createFromStream(in, path);
		} finally {
			in.close();
		}
	}
}
