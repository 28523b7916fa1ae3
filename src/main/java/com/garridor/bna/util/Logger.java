/*
 * Sends every message at error level under the single tag "BnASolution".
 */
package com.garridor.bna.util;

import android.util.Log;

public class Logger {
	public static void e(String error) {
		Log.e("BnASolution", error);
	}
}
