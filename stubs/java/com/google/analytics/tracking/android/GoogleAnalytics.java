// Stand-in for the analytics library (the analytics service can't be had here).
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private Tracker defaultTracker;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public void setDefaultTracker(Tracker tracker) {
		defaultTracker = tracker;
	}
}
