/*
 * Shows a full-screen translucent ad dialog with the static BnA.adFrontImg bitmap and reports an
 * ad view once created. Tapping the image or the OK button opens the ad via BnA.goAd and closes at
 * once. The close button schedules cancel() after the ad's delay in seconds. setLayout finds and
 * wires the views that init then fills, so onCreate must keep that order.
 */
package com.garridor.bna.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garridor.bna.Async.AdViewAsync;
import com.garridor.bna.BnA;
import com.garridor.bna.R;
import com.garridor.bna.object.AdFront;
import com.garridor.bna.object.AdTracker;
import com.garridor.bna.util.Constants;
import com.garridor.bna.util.Logger;

@SuppressLint("SetJavaScriptEnabled")
public class AdFrontDialog extends Dialog implements View.OnClickListener {
	public Context mContext;
	public AdFront adFront;

	/** layout */
	public RelativeLayout adfront_layout;
	public LinearLayout adfront_layout_bottom;
	public ImageView adfront_img;
	public Button adfront_btn_close;

	public Button adfront_btn_ok;

	public long delay = 0;

	public AdFrontDialog(Context context, AdFront adFront) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
		this.adFront = adFront;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Set the dialog layout */
		setContentView(Constants.LAYOUT_ADFRONT);
		setLayout();
		init();
	}

	public void setLayout() {
		adfront_layout = (RelativeLayout) findViewById(R.id.adfront_layout);
		adfront_layout_bottom = (LinearLayout) findViewById(R.id.adfront_layout_bottom);
		adfront_img = (ImageView) findViewById(R.id.adfront_img);
		adfront_btn_close = (Button) findViewById(R.id.adfront_btn_close);

		/** Setting the event listener for the background */
		adfront_layout.setOnClickListener(this);
		adfront_layout_bottom.setOnClickListener(this);
		adfront_img.setOnClickListener(this);
		adfront_btn_close.setOnClickListener(this);

		adfront_btn_ok = (Button) findViewById(R.id.adfront_btn_ok);
		adfront_btn_ok.setOnClickListener(this);
	}

	public void init() {
		Log.e("Error", "Error == " + adFront.getName());
		adfront_img.setImageBitmap(BnA.adFrontImg);

		/** set ad tracker */
		AdTracker adTracker = new AdTracker(BnA.adFront.getAdIDX(), BnA.pkg, BnA.UDID);
		new AdViewAsync(mContext, adTracker).execute();
	}


	Handler CancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancel();
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.adfront_img || v.getId() == R.id.adfront_btn_ok) {
			Logger.e("Touch");
			BnA.goAd(mContext);
			cancel();
		} else if (v.getId() == Constants.ID_ADFRONT_BTN_CLOSE) {
			try {
				delay = Long.parseLong(adFront.getDelay()) * 1000;
			} catch (Exception ex) {
			}
			CancelHandler.sendEmptyMessageDelayed(0, delay);
		}
	}
}
