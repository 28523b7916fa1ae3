/*
 * Loads the front and back ad lists from the server, picks the first ad in each whose package is
 * not installed on the device, downloads that ad's image, and stores lists, chosen ads and bitmaps
 * in static BnA fields for other code to read. Front ads are handled before back ads in the same
 * background pass. When the caller asked for it and a front ad is set, onPostExecute shows it
 * right away on the UI thread.
 */
package com.garridor.bna.Async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.garridor.bna.BnA;
import com.garridor.bna.object.AdBack;
import com.garridor.bna.object.AdFront;
import com.garridor.bna.util.JSON;
import com.garridor.bna.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class GetFrontAdAsync extends AsyncTask<String, String, Boolean> {

   Context mContext;
   /**
    * Set by the constructor; decides whether the front ad is displayed as soon as loading finishes
    * or only stored.
    */
   boolean showFrontAdOnLoad = false;

   public GetFrontAdAsync(Context context, boolean mShowFrontAdOnLoad) {
      mContext = context;
      showFrontAdOnLoad = mShowFrontAdOnLoad;
   }

   @Override
   protected Boolean doInBackground(String... params) {
      Boolean success;
      try {
         // The list field is overwritten even with null, but the chosen ad and image are only
         // replaced when a list arrives, so they can still hold an earlier load's values.
         BnA.adFrontList = JSON.getFrontAd();
         if (BnA.adFrontList != null) {
            BnA.adFront = getAdFront(BnA.adFrontList);
            if (BnA.adFront != null) {
               BnA.adFrontImg = getBitmap(BnA.adFront.getImageUrl());
            }
         }
         BnA.adBackList = JSON.getBackAdList();
         if (BnA.adBackList != null) {
            BnA.adBack = getAdBack(BnA.adBackList);
            if (BnA.adBack != null) {
               BnA.adBackImg = getBitmap(BnA.adBack.getImageUrl());
            }
         }
         // True only means no exception escaped; it stays true when either list came back null or
         // no ad was selected.
         success = true;
      } catch (Exception e) {
         Logger.e(e.toString());
         success = false;
      }
      return success;
   }

   @Override
   protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      // BnA.adFront may be left over from an earlier load if this one returned no front list, and
      // it is still shown.
      if (result && BnA.adFront != null && showFrontAdOnLoad) {
         Logger.e("result == " + result);
         Logger.e("BnA.adFront == " + BnA.adFront.toString());
         Logger.e("a " + showFrontAdOnLoad);
         BnA.showFrontAd(mContext, BnA.adFront);
      }
   }

   /**
    * Opens a connection to url and decodes the stream into a Bitmap; returns null on any
    * IOException, including a malformed URL, or when the data does not decode.
    */
   public Bitmap getBitmap(String url) {
      Bitmap bm = null;
      try {
         URL aURL = new URL(url);
         URLConnection conn = aURL.openConnection();
         conn.connect();
         InputStream is = conn.getInputStream();
         BufferedInputStream bis = new BufferedInputStream(is);
         bm = BitmapFactory.decodeStream(bis);
         bis.close();
         is.close();
      } catch (IOException e) {
      }
      return bm;
   }

   /**
    * Returns the first entry whose package BnA.isInstall reports as absent, e.g. for [A installed,
    * B not, C not] it returns B; null if the list is empty or every package is installed.
    */
   public AdFront getAdFront(ArrayList<AdFront> list) {
      AdFront adFront = null;
      for (int i = 0; i < list.size(); i++) {
         if (!BnA.isInstall(mContext, list.get(i).getPkg())) {
            adFront = list.get(i);
            break;
         }
      }
      if (adFront != null) {
         Logger.e(adFront.toString());
      }
      return adFront;
   }

   /**
    * Applies getAdFront's first-not-installed rule to back ads.
    */
   public AdBack getAdBack(ArrayList<AdBack> list) {
      AdBack adBack = null;
      for (int i = 0; i < list.size(); i++) {
         if (!BnA.isInstall(mContext, list.get(i).getPkg())) {
            adBack = list.get(i);
            break;
         }
      }
      if (adBack != null) {
         Logger.e(adBack.toString());
      }
      return adBack;
   }
}
