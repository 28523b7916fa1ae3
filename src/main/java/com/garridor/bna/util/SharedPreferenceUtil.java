package com.garridor.bna.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the SDK's values in the app's default shared preferences. A missing String
 * reads "", a missing boolean false.
 */
public class SharedPreferenceUtil {
	public static String getStringSharedPreference(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static void putStringSharedPreference(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getbooleanSharedPreference(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static void putbooleanSharedPreference(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
