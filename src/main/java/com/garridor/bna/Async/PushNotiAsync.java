/*
 * Downloads an image from the URL in the static BnA.gcmMsg off the main thread, then on the main
 * thread builds and posts a custom notification showing that image with the message's title and
 * content. The message is read from BnA.gcmMsg both in the background step and again afterwards,
 * so it must be set before execute() and still be non-null when the download ends. Tapping the
 * notification starts PushNotiService, or launches this app when the message's destination is
 * "IN".
 */
package com.garridor.bna.Async;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.garridor.bna.BnA;
import com.garridor.bna.R;
import com.garridor.bna.object.AdGcmMsg;
import com.garridor.bna.service.PushNotiService;
import com.garridor.bna.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class PushNotiAsync extends AsyncTask<String, String, Bitmap> {
	Context mContext;
	NotificationManager nm;
	Notification notify;

	Bitmap bm;

	public PushNotiAsync(Context context) {
		mContext = context;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Any exception, including a null message or URL, leaves the result null.
		Bitmap bm = null;
		try {
			bm = getBitmap(BnA.gcmMsg.getImageUrl());
		} catch (Exception e) {
		}

		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);

		// No notification is posted unless an image was decoded.
		if(result != null && BnA.gcmMsg != null)
			send_noti(result, BnA.gcmMsg);
	}

	void send_noti(Bitmap bitmap, AdGcmMsg gcmMsg) {
		nm = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notify = new Notification(R.drawable.ban_googleplay_logo, gcmMsg.getContent(), System.currentTimeMillis());

		RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.push_layout);
		contentView.setImageViewBitmap(R.id.main_image, bitmap);
		contentView.setTextViewText(R.id.message, gcmMsg.getContent());
		contentView.setTextViewText(R.id.title, gcmMsg.getTitle());
		notify.contentView = contentView;

		Intent notificationIntent = new Intent(mContext, PushNotiService.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getService(mContext, 0, notificationIntent, 0);

		if ("IN".equals(gcmMsg.getDes())) {
			Logger.e(mContext.getPackageName());
			notificationIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
        } 
		notify.contentIntent = contentIntent;
		// The fixed id makes each new notification from this class replace the previous one
		// instead of stacking.
		nm.notify(455444, notify);
	}

	/**
	 * Returns null when opening or reading the connection throws IOException, or when
	 * BitmapFactory cannot decode the stream.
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
}
