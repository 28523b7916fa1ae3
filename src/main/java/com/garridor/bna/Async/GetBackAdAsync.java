/*
 * Checks off the UI thread whether the shared BnA.adBackList holds at least one entry and returns
 * that as its result; onPostExecute only calls the superclass, so the answer is not acted on here.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.os.AsyncTask;

import com.garridor.bna.BnA;

public class GetBackAdAsync extends AsyncTask<String, String, Boolean> {

   Context mContext;

   public GetBackAdAsync(Context context) {
      mContext = context;
   }

   @Override
   protected Boolean doInBackground(String... params) {
      if (BnA.adBackList.size() > 0) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
   }

}
