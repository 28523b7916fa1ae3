/*
 * Reports a push-notification click for an AdTracker in the background via JSON.sendPushClick and
 * opens the stored URL only when that call returns true. Opening tries one named browser package,
 * then a second, and finally any activity that handles the VIEW intent. Each attempt runs only if
 * the previous one threw.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.garridor.bna.object.AdTracker;
import com.garridor.bna.util.JSON;

public class PushTrakerAsync extends AsyncTask<Void, String, Boolean> {
	Context mContext;
	String Url;
	AdTracker adTracker;
	
	public PushTrakerAsync(Context context, String url, AdTracker adTracker) {
		mContext = context;
		Url = url;
		this.adTracker = adTracker;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return JSON.sendPushClick(mContext, adTracker);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(result) {
			try
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(Url));
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
				// Activity.
				browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				browserIntent.setPackage("com.android.browser");
	
				mContext.startActivity(browserIntent);
			}
			catch(Exception e)
			{
				try
				{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(Url));
					browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					browserIntent.setPackage("com.android.chrome");
					
					mContext.startActivity(browserIntent);
				}	
				catch(Exception e2){
					// An exception from this last attempt is not caught and leaves onPostExecute.
					mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));	
				}
			}
		}
	}
}
