// Stand-in for the banner SDK's logger (the banner SDK can't be had here).
package com.jm.co.garridor.sdk.logging;

import android.util.Log;

public class Logger2 {
	public static void log(String msg) {
		Log.d("GarriDor", msg);
	}

	public static void logError(Throwable t) {
		Log.e("GarriDor", String.valueOf(t), t);
	}
}
