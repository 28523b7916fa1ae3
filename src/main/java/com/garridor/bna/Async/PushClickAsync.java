/*
 * Reports a push notification click via JSON.sendPushClick in the background, then opens the
 * stored URL once the report completes, regardless of its result.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.garridor.bna.object.AdTracker;
import com.garridor.bna.util.JSON;
import com.garridor.bna.util.Logger;

public class PushClickAsync extends AsyncTask<Void, String, Boolean> {

   Context mContext;
   AdTracker adTracker;
   String Url;

   public PushClickAsync(Context context, String Url, AdTracker adTracker) {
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
      Url = Url.replace("https://play.google.com/store/apps/", "market://");
      Logger.e(Url);
      // The new-task flag allows starting the activity from a non-Activity context.
      mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
   }

}
