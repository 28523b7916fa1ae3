/*
 * Shows a translucent, title-less dialog whose WebView loads BnA.adEz.getCtv_url(), with
 * JavaScript and multiple windows enabled and an EzWebView chrome client that is given this
 * dialog. Tapping the bottom area or the close button does not close it at once: either one
 * schedules cancel() after the ad's delay.
 */
package com.garridor.bna.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garridor.bna.BnA;
import com.garridor.bna.R;
import com.garridor.bna.object.AdFront;
import com.garridor.bna.util.EzWebView;
import com.garridor.bna.util.Logger;

public class AdEzDialog extends Dialog implements View.OnClickListener {
	public Context mContext;
	public AdFront adFront;
	/**
	 * Holds this dialog so it can be handed to EzWebView inside init.
	 */
	public Dialog dlg;

	public RelativeLayout adez_layout_bottom;
	public Button adez_btn_close;
	public WebView adfront_web;

	public long delay = 0;

	public AdEzDialog(Context context, AdFront adFront) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		this.adFront = adFront;
		dlg = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_ezad);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		Logger.e("Error == " + adFront.getName());

		findViewById(R.id.adez_layout_bottom).setOnClickListener(this);
		findViewById(R.id.adez_btn_close).setOnClickListener(this);

		adfront_web = (WebView) findViewById(R.id.adfront_web);
		adfront_web.getSettings().setJavaScriptEnabled(true);
		adfront_web.getSettings().setSupportMultipleWindows(true);
		adfront_web.setWebChromeClient(new EzWebView(mContext, dlg));
		adfront_web.loadUrl(BnA.adEz.getCtv_url());
	}


	/**
	 * Bound to the Looper of the thread that builds the dialog; any delayed message sent here
	 * cancels the dialog, and that is how the close actions are put off.
	 */
	Handler CancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancel();
		}
	};

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.adez_layout_bottom) {
			try {
				// getDelay is seconds as text, so "3" gives 3000 ms. If parsing fails, delay keeps
				// its last value, 0 at first, and the dialog closes at once. Each tap queues
				// another message.
				delay = Long.parseLong(adFront.getDelay()) * 1000;
			} catch (Exception ex) {
			}
			CancelHandler.sendEmptyMessageDelayed(0, delay);
		} else if(v.getId() == R.id.adez_btn_close) {
			try {
				delay = Long.parseLong(adFront.getDelay()) * 1000;
			} catch (Exception ex) {
			}
			CancelHandler.sendEmptyMessageDelayed(0, delay);
		}
	}
}
