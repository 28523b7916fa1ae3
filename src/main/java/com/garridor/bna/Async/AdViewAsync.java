/*
 * Sends an ad view report for the given tracker on a background thread via JSON.sendAdView; the
 * Boolean result reaches onPostExecute, which only calls the superclass.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.os.AsyncTask;

import com.garridor.bna.object.AdTracker;
import com.garridor.bna.util.JSON;

public class AdViewAsync extends AsyncTask<Void, String, Boolean> {

   Context mContext;
   String Url;
   AdTracker adTracker;

   public AdViewAsync(Context context, AdTracker adTracker) {
      mContext = context;
      this.adTracker = adTracker;
   }

   @Override
   protected Boolean doInBackground(Void... params) {
      return JSON.sendAdView(mContext, adTracker);
   }

   @Override
   protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
   }

}
