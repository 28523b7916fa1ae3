/*
 * Shows a floating round ad icon over other apps as an overlay window, built from the image in
 * BnA.gcmImg with a small close button in its top-right corner. onCreate sizes the views from
 * screen density, adds them to the WindowManager and wires touch handling, and onDestroy removes
 * the overlay. Dragging moves the icon by rewriting its window position. A quick tap opens the
 * push ad through BnA.goPushAd and stops the service, while the close button only stops it.
 */
package com.garridor.bna.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garridor.bna.BnA;
import com.garridor.bna.R;

public class PushCircleService extends Service {
	
	public static int ID_NOTIFICATION = 2018;

	private WindowManager windowManager;
	private RelativeLayout chatHead;
	private Button btn_close;
	public Context mContext;
	/**
	 * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	long lastPressTime;
	boolean mHasDoubleClicked = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		chatHead = new RelativeLayout(this);
		btn_close = new Button(this);
		
		Display dis = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dis.getMetrics(metrics);
		float dpi = metrics.densityDpi;
		
		// Converts dp to px, since 70 / (160 / dpi) equals 70 * dpi / 160: on a 320 dpi screen the
		// icon is 140 px square and the close button 30 px.
		float icon_px = 70/(DisplayMetrics.DENSITY_DEFAULT/dpi);
		float close_px = 15/(DisplayMetrics.DENSITY_DEFAULT/dpi);
		
		@SuppressWarnings("deprecation")
		Drawable drawable = new BitmapDrawable(getResources(), BnA.gcmImg);
		chatHead.setBackgroundDrawable(drawable);
		
		// TYPE_PHONE draws above other apps, and FLAG_NOT_FOCUSABLE leaves key input with the app
		// underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				(int)icon_px,
				(int)icon_px,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// With TOP|LEFT gravity, x and y are offsets from the top-left corner, so the icon starts
		// at the left edge, 100 px down.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		params.y = 100;
		
		RelativeLayout.LayoutParams btn_params = new RelativeLayout.LayoutParams((int)close_px,(int)close_px);
		btn_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn_params.alignWithParent = true;
		btn_close.setBackgroundResource(R.drawable.ban_bang_btn_x);
		
		chatHead.addView(btn_close, btn_params);
		windowManager.addView(chatHead, params);
		
		try {
			chatHead.setOnTouchListener(new View.OnTouchListener() {
				// The same params object that was passed to addView, so edits to it move the live
				// window.
				private WindowManager.LayoutParams paramsF = params;
				private int initialX;
				private int initialY;
				private float initialTouchX;
				private float initialTouchY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastPressTime = System.currentTimeMillis();
						
						// Window position and raw screen touch point are saved at press so that
						// later moves can be applied as a delta.
						initialX = paramsF.x;
						initialY = paramsF.y;
						initialTouchX = event.getRawX();
						initialTouchY = event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						long unpressTime = System.currentTimeMillis();
						// A release within 300 ms of the press counts as a tap even if the finger
						// moved; longer holds count only as drags.
						if ((unpressTime - lastPressTime <= 300)) {
							BnA.goPushAd(mContext);
							stopSelf();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// New position is the start position plus the finger's travel in screen
						// pixels, e.g. start x 0 and a 40 px move right gives x 40.
						paramsF.x = initialX
								+ (int) (event.getRawX() - initialTouchX);
						paramsF.y = initialY
								+ (int) (event.getRawY() - initialTouchY);
						windowManager.updateViewLayout(chatHead, paramsF);
						break;
					}
					return false;
				}
			});
		}catch(Exception e){
		
		}
		
		chatHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopSelf();
			}
		});

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skips removal when the overlay view was never built.
		if(chatHead != null)
		    windowManager.removeView(chatHead);
	}

}
