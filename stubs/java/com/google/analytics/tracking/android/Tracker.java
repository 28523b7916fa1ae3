// Stand-in for the analytics tracker (the analytics service can't be had here): views are logged.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private final String trackingId;

	public Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String screen) {
		Log.i("Analytics", trackingId + " view " + screen);
	}
}
