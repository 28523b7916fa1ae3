/*
 * Shows a full-screen overlay popup ad: a dimmed backdrop with a centered light card holding the
 * push image from BnA.gcmImg, an OK button and a close button. onCreate copies the shared image
 * and message from BnA, then builds the views. Tapping the image, the OK button or the backdrop
 * opens the ad through BnA.goPushAd and stops the service, the close button only stops it, and
 * onDestroy removes the overlay.
 */
package com.garridor.bna.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garridor.bna.BnA;
import com.garridor.bna.R;
import com.garridor.bna.object.AdBack;
import com.garridor.bna.object.AdGcmMsg;
import com.garridor.bna.util.Logger;

public class PushPopupService extends Service {
	
	public static int ID_NOTIFICATION = 2018;
	private WindowManager windowManager;
	public Context mContext;
	 
	public long delay = 0;
	public Bitmap bm = null;
	public AdGcmMsg gcmMsg = null;
	
	float layoutW, layoutH;
	float imgW, imgH;
	float margin370, margin5, margin15, margin50;
	
	public AdBack adBack;
	long lastPressTime;
	boolean mHasDoubleClicked = false;
	
	private RelativeLayout panel, adpopup_layout;
	private ImageView adpopup_img;
	private Button adpopup_btn_close, adpopup_btn_ok;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		
		Logger.e("PushPopupService.start");
		
		mContext = this;
		// Keeps its own references to the shared image and message as they are when the service
		// starts.
		bm = BnA.gcmImg;
		gcmMsg = BnA.gcmMsg;
		
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		
		// Order matters: setLayout reads layoutW, layoutH, imgW and imgH, which stay 0 until
		// setSize has run.
		setSize();
		setLayout();
		
		adpopup_img.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				BnA.goPushAd(mContext);
				stopSelf();
			}
		});
		
		adpopup_btn_ok.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				BnA.goPushAd(mContext);
				stopSelf();
			}
		});
		
		// Taps on the dimmed backdrop open the ad just like the image and OK button do.
		panel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				BnA.goPushAd(mContext);
				stopSelf();
			}
		});

		adpopup_btn_close.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				stopSelf();
			}
		});
		
	}
	
	/**
	 * Converts fixed dp sizes to pixels for this screen, since value / (160 / dpi) equals value *
	 * dpi / 160: on a 480 dpi screen the 275 by 420 card becomes 825 by 1260 px and the image 810
	 * by 1080 px.
	 */
	public void setSize(){
		Display dis = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dis.getMetrics(metrics);
		float dpi = metrics.densityDpi;
		
		layoutW = 275/(DisplayMetrics.DENSITY_DEFAULT/dpi);
		layoutH = 420/(DisplayMetrics.DENSITY_DEFAULT/dpi);
		imgW = 270/(DisplayMetrics.DENSITY_DEFAULT/dpi);
		imgH = 360/(DisplayMetrics.DENSITY_DEFAULT/dpi);
		margin370 = 370/(DisplayMetrics.DENSITY_DEFAULT/dpi);
		margin15 = 15/(DisplayMetrics.DENSITY_DEFAULT/dpi);
		margin15 = 5/(DisplayMetrics.DENSITY_DEFAULT/dpi);
		margin15 = 50/(DisplayMetrics.DENSITY_DEFAULT/dpi);
	}
	
	/**
	 * Builds the view tree and adds it to the window, so setSize must run first. The card is
	 * centered on screen, the image sits at its top, the OK button spans the image's width along
	 * the bottom, and the close button sits at the top-right.
	 */
	@SuppressWarnings("deprecation")
	public void setLayout(){
		
		panel = new RelativeLayout(this);
		adpopup_layout = new RelativeLayout(this);
		adpopup_img = new ImageView(this);
		adpopup_btn_ok = new Button(this);
		adpopup_btn_close = new Button(this);
		
		// 0x55 alpha is 85 of 255, about one third, so the black backdrop dims the screen behind
		// the card without hiding it.
		panel.setBackgroundColor(Color.parseColor("#55000000"));
		adpopup_layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
		adpopup_img.setImageBitmap(BnA.gcmImg);
		adpopup_btn_ok.setText("확인");
		adpopup_btn_close.setBackgroundResource(R.drawable.bna_btn_close);
		
		// A MATCH_PARENT TYPE_PHONE window covers the whole screen above other apps;
		// FLAG_NOT_FOCUSABLE keeps key input with the app below.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		
		RelativeLayout.LayoutParams adpopup_layout_params = 
				new RelativeLayout.LayoutParams((int)layoutW, (int)layoutH);
		adpopup_layout_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		RelativeLayout.LayoutParams adpopup_img_params = 
				new RelativeLayout.LayoutParams((int)imgW, (int)imgH);
		adpopup_img_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adpopup_img_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// These margins are raw pixels, not density-scaled like the sizes from setSize.
		adpopup_img_params.setMargins(5, 5, 5, 0);

		RelativeLayout.LayoutParams adpopup_btn_ok_params = 
				new RelativeLayout.LayoutParams((int)imgW, LinearLayout.LayoutParams.WRAP_CONTENT);
		adpopup_btn_ok_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adpopup_btn_ok_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adpopup_btn_ok_params.setMargins(0, 0, 0, 5);

		RelativeLayout.LayoutParams adpopup_btn_close_params = 
				new RelativeLayout.LayoutParams(90, 90);
		adpopup_btn_close_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adpopup_btn_close_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		adpopup_layout.addView(adpopup_img, adpopup_img_params);
		adpopup_layout.addView(adpopup_btn_ok, adpopup_btn_ok_params);

		adpopup_layout.addView(adpopup_btn_close, adpopup_btn_close_params);
		panel.addView(adpopup_layout, adpopup_layout_params);
		windowManager.addView(panel, params);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skips removal when the overlay view was never built.
		if(panel != null)
		    windowManager.removeView(panel);
	}

}
