// Stand-in for the ad network's click reporter (the ad service can't be had here): it requests the
// URL off the main thread and tells the handler 20 when it answered, 30 when it did not.
package com.rentanix.adlib;

import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.URL;

public class e {
	private final Handler handler;

	public e(Handler handler) {
		this.handler = handler;
	}

	public void a(final String url, final String extra) {
		new Thread() {
			@Override
			public void run() {
				int what = 30;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() < 400) what = 20;
					conn.disconnect();
				} catch (Exception ex) {
				}
				handler.sendEmptyMessage(what);
			}
		}.start();
	}
}
