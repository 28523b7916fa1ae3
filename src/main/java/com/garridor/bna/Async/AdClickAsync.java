/*
 * Reports an ad click to the server on a background thread, then opens the ad's link once the
 * report finishes, whatever the report's outcome. The constructor stores the context, link and
 * click record; doInBackground sends the click through JSON.sendAdClick, and onPostExecute then
 * runs on the UI thread to launch the link.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.garridor.bna.object.AdClick;
import com.garridor.bna.util.JSON;
import com.garridor.bna.util.Logger;

public class AdClickAsync extends AsyncTask<Void, String, Boolean> {

	Context mContext;
	AdClick adClick;
	String Url;

	public AdClickAsync(Context context, String Url, AdClick adClick) {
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
		try {
			Url = Url.replace("https://play.google.com/store/apps/", "market://");
			// FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			// Any failure to launch, such as no app handling the URI, is shown as a short toast
			// instead of propagating.
			Toast.makeText(mContext, "T스토어 에러", Toast.LENGTH_SHORT).show();
		}
	}

}
