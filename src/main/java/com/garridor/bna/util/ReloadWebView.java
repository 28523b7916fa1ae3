/*
 * Reloads a URL in a WebView on a fixed period. The constructor starts the timer at once, and each
 * tick posts the load to the Handler's thread, since Timer runs its tasks on its own background
 * thread; stop cancels both task and timer.
 */
package com.garridor.bna.util;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

public class ReloadWebView extends TimerTask {
	Context context;
	String url;
	Handler mHandler = new Handler();
	Timer timer;
	WebView wv;

	public ReloadWebView(Context context, int delay, WebView wv, String url) {
		this.context = context;
		this.wv = wv;
		this.url = url;
		this.timer = new Timer();
		// delay is in seconds, so 30 gives a first load after 30000 ms and one every 30000 ms
		// after that.
		timer.schedule( this, delay * 1000, delay * 1000);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void stop(){
		this.cancel();
		timer.cancel();
	}

	public void run() {
		if(this.context == null)
			stop();
		else
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					wv.loadUrl(url);
				}
			});
	}
}
