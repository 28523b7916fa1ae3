// Stand-in for the banner SDK's main-thread handler holder (the banner SDK can't be had here).
package com.jm.co.garridor.sdk.handler;

import android.os.Handler;
import android.os.Looper;

public class HandlerHolder {
	private static Handler handler;

	public static synchronized Handler getHandler() {
		if (handler == null) handler = new Handler(Looper.getMainLooper());
		return handler;
	}
}
