/*
 * A FrameLayout banner that shows default asset images while a DeployThread runs, and drives a
 * banner class loaded from a DexClassLoader through reflection. Being attached or becoming visible
 * calls setNewContext, which clears the children, adds the placeholder images and starts the
 * deploy thread. Being detached or hidden cancels the thread and the queued deployTask, clears the
 * children and resets the deploying flag. Once adView is set, the listener and destroy calls are
 * forwarded to it by reflection. A successful show result strips every child except adView.
 */
package com.jm.co.garridor.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jm.co.garridor.sdk.handler.HandlerHolder;
import com.jm.co.garridor.sdk.logging.Logger2;

import dalvik.system.DexClassLoader;

public class GarriDorBanner extends FrameLayout implements GarriDorBannerListener {
	static void log(String msg) {
		Logger2.log("GarriDorBanner] " + msg);
	}

	public GarriDorBanner(Context context) {
		this(context, null);
	}

	public GarriDorBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Edit mode means a layout editor preview, so SDK init is skipped there.
		if(!isInEditMode()) {
			GarriDor.init(getContext()); // initialize
		}
	}
	
	/**
	 * Interrupt only sets the thread's flag, and removeCallbacks drops any deployTask still queued
	 * on the shared handler; the handler is null-checked because it may not exist yet.
	 */
	private void cancelDeploy() {
		if(deployThread != null) deployThread.interrupt();
		if(HandlerHolder.getHandler() != null) HandlerHolder.getHandler().removeCallbacks(deployTask);
		deployThread = null;
	}
	
	final void startDeploy() {
		// Cancelling first keeps at most one deploy thread per banner.
		cancelDeploy();
		deployThread = new DeployThread(this);
		deployThread.setPriority(Thread.MAX_PRIORITY);
		deployThread.start();
	}
	
	public void setNewContext(Context context) {
		// Every caller passes getContext(), so this reduces to !deploying: attach followed by a
		// VISIBLE change starts one deploy, and the second call is a no-op.
		if (getContext() != context || !deploying) {
			log("startDeploy");
			deploying = true;
			cancelDeploy();
			// This also drops adView from the layout, though the field keeps its reference.
			removeAllViews();
			deployCount = 0;
			// Image errors are logged and swallowed, so the deploy below still starts.
			try {
				// default ad image 
				ImageView iv_defaultad = new ImageView(getContext());
				iv_defaultad.setImageDrawable(Manager_Image.acquire_AssetDrawable(this, "assets/adlivo/btn_banner_n.png"));
				iv_defaultad.setScaleType(ImageView.ScaleType.FIT_XY);
				addView(iv_defaultad, new LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, GarriDor.getBannerHeight()));
				// centered container
				LinearLayout linear = new LinearLayout(getContext());
				linear.setGravity(Gravity.CENTER);
				addView(linear, new LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, GarriDor.getBannerHeight()));
				
				FrameLayout layout = new FrameLayout(getContext());
				// The inner frame has fixed banner width and height, and the LinearLayout's CENTER
				// gravity centres it inside the full-width row.
				linear.addView(layout, new LayoutParams(GarriDor.getBannerWidth(), GarriDor.getBannerHeight()));
				ImageView iv_bgdefaultad = new ImageView(getContext());
				iv_bgdefaultad.setImageDrawable(Manager_Image.acquire_AssetDrawable(this, "assets/adlivo/bg_defaultad.png"));
				iv_bgdefaultad.setScaleType(ImageView.ScaleType.FIT_XY);
				layout.addView(iv_bgdefaultad, new LayoutParams(GarriDor.getBannerWidth(), GarriDor.getBannerHeight()));
			}
			catch (Throwable t) {
				Logger2.logError(t);
			}
			startDeploy();
		}
	}
	
	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		log("GarriDorBanner onAttachedToWindow ");
		setNewContext(getContext());
	}
	
	@Override
	protected void onDetachedFromWindow() {
		log("GarriDorBanner onDetachedToWindow ");
		cancelDeploy();
		removeAllViews();
		// Resetting the flag lets the next attach redeploy.
		deploying = false;
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if(visibility == View.VISIBLE) {
			// Force call again when this view is restored to foreground.
			setNewContext(getContext());
		}
		else {
			cancelDeploy();
			removeAllViews();
			deploying = false;
		}
	}
	
	int deployCount = 0;
	/**
	 * One instance per banner, so removeCallbacks in cancelDeploy matches the same object that was
	 * posted.
	 */
	Runnable deployTask = new BannerDeployRunnable(this);
	Thread deployThread = null;
	View	adView = null;
	boolean deploying = false;
	
	private GarriDorBannerListener bannerListener = null;
	
	public void setBannerListener(GarriDorBannerListener listener){
		try {
			bannerListener = listener;
			syncBannerListener();
		} catch (Throwable t) {
			Logger2.logError(t);
		}
	}
	
	/**
	 * Nothing happens until both adView and a listener exist; the class is loaded by name and
	 * setBannerListener is invoked on adView, and any failure is only logged.
	 */
	final void syncBannerListener() {
		if(adView != null && bannerListener != null) {
			try {
				DexClassLoader cl = ExSDKManager.getDexClassLoader();
				if(cl != null) {
					Class<?> clz = cl.loadClass("com.jnm.adlivo.androidsdk.AdLivoBanner");
					clz.getMethod("setBannerListener", GarriDorBannerListener.class).invoke(adView, bannerListener);
				}
			}
			catch(Throwable t) {
				Logger2.logError(t);
			}
		}
	}
	
	/**
	 * Forwards to adView's destroy by reflection; a null adView or a missing class loader makes
	 * this a no-op.
	 */
	public void destroy(){
		if(adView != null) {
			try {
				DexClassLoader cl = ExSDKManager.getDexClassLoader();
				if(cl != null) {
					Class<?> clz = cl.loadClass("com.jnm.adlivo.androidsdk.AdLivoBanner");
					clz.getMethod("destroy").invoke(adView);
				}
			}
			catch(Throwable t) {
				Logger2.logError(t);
			}
		}
	}
	
	@Override
	public void onShowBannerResult(boolean success){
		// Without a listener, the placeholders stay even on success.
		if(bannerListener!=null){
			bannerListener.onShowBannerResult(success);
			if(success){
				for(int i=0; i<getChildCount(); ++i) {
					if(getChildAt(i) != adView) {
						removeViewAt(i);
						// Removal shifts the next child into slot i, so i steps back to recheck
						// it. With [default, linear, adView], i=0 removes default, then linear,
						// and adView is kept.
						--i;
					}
				}
			}
		}
	}
}
