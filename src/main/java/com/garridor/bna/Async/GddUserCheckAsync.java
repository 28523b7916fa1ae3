/*
 * Builds a device identifier string and submits it to JSON.gddUserCheck on a background thread.
 * doInBackground first calls getUDID, which fills the UDID field that the check then reads, so
 * that order must be kept.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garridor.bna.util.JSON;

public class GddUserCheckAsync extends AsyncTask<Void, String, Boolean> {

   Context mContext;
   String UDID;

   public GddUserCheckAsync(Context context) {
      mContext = context;
   }

   @Override
   protected Boolean doInBackground(Void... params) {
      getUDID(mContext);
      return JSON.gddUserCheck(mContext, UDID);
   }

   /**
    * Any exception while reading telephony data leaves UDID as "NOUDID", so the check always
    * receives a non-null value.
    */
   public void getUDID(Context context) {
      try {
         TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
         UDID = gID(tm, context);
         Log.e("UDID", UDID);
      } catch (Exception e) {
         UDID = "NOUDID";
      }
   }

   /**
    * Joins device ID, SIM serial and ANDROID_ID with underscores, substituting "N" for a null
    * part, e.g. "N_N_" plus the ANDROID_ID on a device with neither; with no TelephonyManager it
    * returns "NoTM_" plus the ANDROID_ID.
    */
   private String gID(TelephonyManager tm, Context context) {
      if (tm == null) {
         return "NoTM_" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      }
      return (tm.getDeviceId() != null ? tm.getDeviceId() : "N") + "_" + (tm.getSimSerialNumber() != null ? tm.getSimSerialNumber() : "N") + "_" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
   }
}
