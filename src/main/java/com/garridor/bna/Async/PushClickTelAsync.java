/*
 * Reports a push-ad click in the background, then starts a phone intent for the number in Url once
 * that report finishes, whatever its result.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.garridor.bna.object.AdTracker;
import com.garridor.bna.util.JSON;
import com.garridor.bna.util.Logger;

public class PushClickTelAsync extends AsyncTask<Void, String, Boolean> {

	Context mContext;
	AdTracker adTracker;
	String Url;

	public PushClickTelAsync(Context context, String Url, AdTracker adTracker) {
		mContext = context;
		this.Url = Url;
		this.adTracker = adTracker;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return JSON.sendPushClick(mContext, adTracker);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Logger.e(Url);
		if (Url.contains("direct")) {
			Url = Url.replace("direct", "");
			// FLAG_ACTIVITY_NEW_TASK lets the intent start from a Context that is not an Activity.
			mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + Url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			Url = Url.replace("direct", "");
			mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + Url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

}
