// Stand-in for the banner SDK's set-up (the banner service can't be had here): it fixes the banner
// size to 320x50 dp on the given screen.
package com.jm.co.garridor.sdk;

import android.content.Context;

public class GarriDor {
	private static float density = 1f;

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int getBannerWidth() {
		return (int) (320 * density);
	}

	public static int getBannerHeight() {
		return (int) (50 * density);
	}
}
