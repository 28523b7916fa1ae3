// Stand-in for the push service's client library (the push service can't be had here). Registering
// hands the app's own GCM receiver a REGISTRATION intent with a made-up registration id, as the
// service would; the id is kept in the app's preferences so getRegistrationId answers it afterwards.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class GCMRegistrar {
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("registration_id", "");
	}

	public static void register(Context context, String... senderIds) {
		String registrationId = "stub-" + UUID.randomUUID();
		context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("registration_id", registrationId).commit();
		Intent intent = new Intent(REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("registration_id", registrationId);
		context.sendBroadcast(intent);
	}
}
