/*
 * Runnable that starts an ExSDKLoadThread for the banner's ad view, then attaches that view
 * centred at banner size; it does nothing while adView is null.
 */
package com.jm.co.garridor.sdk;

import android.view.Gravity;
import android.widget.FrameLayout;

final class BannerDeployRunnable implements Runnable {
	BannerDeployRunnable(GarriDorBanner banner) {
		this.banner = banner;
	}
	
	final GarriDorBanner banner;

	@Override
	public final void run() {
		GarriDorBanner.log("tryDeployExSDKBanner deploy " + banner.adView);
		if(banner.adView != null) {
			new ExSDKLoadThread(this).start();
			// Attach only once, since adding a view that already has a parent throws.
			if(banner.adView.getParent() == null) {
				banner.addView(banner.adView, new FrameLayout.LayoutParams(GarriDor.getBannerWidth(), GarriDor.getBannerHeight(),Gravity.CENTER));
			}
		}
	}
}
