/*
 * Sends an ad install report for the given tracker on a background thread through
 * JSON.sendAdInstall; the Boolean result is returned but nothing here acts on it.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.os.AsyncTask;

import com.garridor.bna.object.AdTracker;
import com.garridor.bna.util.JSON;

public class AdInstallAsync extends AsyncTask<Void, String, Boolean> {
	
	Context mContext;
	String Url;
	AdTracker adTracker;

	public AdInstallAsync(Context context, AdTracker adTracker) {
		mContext = context;
		this.adTracker = adTracker;
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		return JSON.sendAdInstall(mContext, adTracker);
	}
}
