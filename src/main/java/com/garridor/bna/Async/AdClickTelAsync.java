/*
 * Reports an ad click in the background, then starts a phone intent for the ad's URI once the
 * report completes. A "direct" marker anywhere in the stored URL chooses between placing the call
 * and only opening the dialer, and both branches strip the marker before parsing.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.garridor.bna.object.AdClick;
import com.garridor.bna.util.JSON;
import com.garridor.bna.util.Logger;

public class AdClickTelAsync extends AsyncTask<Void, String, Boolean> {

	Context mContext;
	AdClick adClick;
	String Url;

	public AdClickTelAsync(Context context, String Url, AdClick adClick) {
		mContext = context;
		this.Url = Url;
		this.adClick = adClick;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return JSON.sendAdClick(mContext, adClick);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Logger.e(Url);
		// The stored URL is parsed as it is, so it must already carry its tel scheme; e.g.
		// "tel:0101234direct" becomes "tel:0101234" and goes to ACTION_CALL, while "tel:0101234"
		// uses ACTION_DIAL and just prefills the number.
		if (Url.contains("direct")) {
			Url = Url.replace("direct", "");
			mContext.startActivity(new Intent(Intent.ACTION_CALL,
					Uri.parse(Url)));
		} else {
			Url = Url.replace("direct", "");
			mContext.startActivity(new Intent(Intent.ACTION_DIAL,
					Uri.parse(Url)));
		}
	}

}
