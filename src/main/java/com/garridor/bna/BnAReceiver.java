/*
 * Reports installs of a promoted app. On a package-added broadcast whose package equals the stored
 * adpkg, it sends an install report for each stored ad or push index that is non-empty, using the
 * stored UDID. goAd and goPushAd clear the other index, so usually a single report goes out.
 */
package com.garridor.bna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garridor.bna.Async.AdInstallAsync;
import com.garridor.bna.Async.PushInstallAsync;
import com.garridor.bna.object.AdTracker;
import com.garridor.bna.util.Logger;
import com.garridor.bna.util.SharedPreferenceUtil;

public class BnAReceiver extends BroadcastReceiver {

	public static String targetPkg = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Built first so that BnA.pkg is set for the trackers below; this also reruns the
		// identifier setup.
		new BnA(context.getApplicationContext());	
		String pkg = SharedPreferenceUtil.getStringSharedPreference(context.getApplicationContext(), "adpkg");
		String adIdx = SharedPreferenceUtil.getStringSharedPreference(context, "adidx");
		String pushidx = SharedPreferenceUtil.getStringSharedPreference(context, "pushidx");
		String u = SharedPreferenceUtil.getStringSharedPreference(context, "u");
		

		Logger.e("receive pkg == " + pkg);
		Logger.e("getDataString() ==  " + intent.getDataString());
		
		// Only the stored adpkg itself matches the added package ("package:<name>").
		if(intent.getAction().compareTo(Intent.ACTION_PACKAGE_ADDED) == 0 && intent.getDataString().equals("package:" + pkg)){
			
			if(!"".equals(adIdx)){
				Logger.e("adIdx == " + adIdx);
				Logger.e("adpkg == " + pkg);
	            AdTracker adTracker = new AdTracker(adIdx, BnA.pkg, u);	            
	            AdInstallAsync InstallAsync = new AdInstallAsync(context, adTracker);
	            InstallAsync.execute();            
			}
            if(!"".equals(pushidx)){
            	Logger.e("pushidx == " + pushidx);
				Logger.e("adpkg == " + pkg);
	            AdTracker adTracker = new AdTracker(pushidx, BnA.pkg, u);
	            
	            PushInstallAsync InstallAsync = new PushInstallAsync(context, adTracker);
	            InstallAsync.execute();            
			}
		}
	}
}
