/*
 * Downloads the image of the current push message in the background, stores it in BnA.gcmImg, and
 * then starts PushPopupService. The message is read from BnA.gcmMsg, which must be set before
 * execute; the service starts only if the image decoded and the message is still present
 * afterwards.
 */
package com.garridor.bna.Async;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.garridor.bna.BnA;
import com.garridor.bna.service.PushPopupService;
import com.garridor.bna.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class PushDialogAsync extends AsyncTask<String, String, Bitmap> {

	Context mContext;
	Bitmap bm;
	Notification notify;
	NotificationManager nm;

	public PushDialogAsync(Context context) {
		mContext = context;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// This local shadows the bm field, which is never written.
		Bitmap bm = null;
		try {
			// A null BnA.gcmMsg throws here and is caught, so the task returns null and no popup
			// starts.
			bm = getBitmap(BnA.gcmMsg.getImageUrl());
			// Assigned even when the download fails, so a null replaces any earlier image.
			BnA.gcmImg = bm;
		} catch (Exception e) {
			Logger.e(e.toString());
		}

		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		Logger.e("complete p_dialog bm");
		// A failed download or decode drops the push without showing anything.
		if (result != null) {
			if (BnA.gcmMsg != null) {
				Logger.e("send dialog");
				send_Dialog();
			}
		}
	}

	void send_Dialog() {
		mContext.startService(new Intent(mContext, PushPopupService.class));
	}

	/**
	 * Logs the URL, then downloads and decodes it; null on IOException or undecodable data.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bm = null;
		try {
			Logger.e(url);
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

}
