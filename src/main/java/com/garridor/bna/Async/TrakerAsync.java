/*
 * Reports an ad click for an AdTracker in the background via JSON.sendAdTracker and opens the
 * stored URL only when that call returns true. Opening tries one named browser package, then a
 * second, then any activity that handles the VIEW intent. Each attempt runs only if the previous
 * one threw.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.garridor.bna.object.AdTracker;
import com.garridor.bna.util.JSON;

public class TrakerAsync extends AsyncTask<Void, String, Boolean> {
	Context mContext;
	String Url;
	AdTracker adTracker;
	
	public TrakerAsync(Context context, String url, AdTracker adTracker) {
		mContext = context;
		Url = url;
		this.adTracker = adTracker;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return JSON.sendAdTracker(mContext, adTracker);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(result) {
			try
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(Url));
				// Restricting to a package makes startActivity throw ActivityNotFoundException
				// when that app is absent, which moves on to the next attempt.
				browserIntent.setPackage("com.android.browser");
				browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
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
					mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));	
				}
			}
		}
	}
}
