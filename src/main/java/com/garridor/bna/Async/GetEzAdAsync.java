/*
 * Fetches an ad through JSON.getEzAd in the background and, on success, shows an AdEzDialog on the
 * UI thread built from the front ad held in BnA.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.os.AsyncTask;

import com.garridor.bna.BnA;
import com.garridor.bna.dialog.AdEzDialog;
import com.garridor.bna.object.AdEz;
import com.garridor.bna.util.JSON;

public class GetEzAdAsync extends AsyncTask<String, String, Boolean> {

   
   Context mContext;
   
   public GetEzAdAsync(Context context) {
      mContext = context;
   }

   @Override
   protected Boolean doInBackground(String... params) {
      Boolean success;
      try {
         AdEz adEz = JSON.getEzAd();
         // A null fetch or any exception keeps the previous BnA.adEz and reports false, so a
         // failed request never clears an earlier ad.
         if (adEz != null) BnA.adEz = adEz;
         success = adEz != null;
      } catch (Exception e) {
         success = false;
      }

      return success;
   }

   @Override
   protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      if(result) {
         // The dialog also needs BnA.adFront, which this task does not load; it is set by
         // GetFrontAdAsync, and until then nothing is shown.
         if(BnA.adEz != null && BnA.adFront != null) {
            AdEzDialog dlg = new AdEzDialog(mContext,BnA.adFront);
            dlg.show();
         }
      }
   }
}
