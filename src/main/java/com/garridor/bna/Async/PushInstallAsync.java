/*
 * Sends an install report for the given AdTracker on a background thread through
 * JSON.sendPushInstall and returns that call's Boolean result; nothing runs after it finishes.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.os.AsyncTask;

import com.garridor.bna.object.AdTracker;
import com.garridor.bna.util.JSON;

public class PushInstallAsync extends AsyncTask<Void, String, Boolean> {
	Context mContext;
	String Url;
	AdTracker adTracker;
	
	public PushInstallAsync(Context context, AdTracker adTracker) {
		mContext = context;
		this.adTracker = adTracker;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return JSON.sendPushInstall(mContext, adTracker);
	}
}
