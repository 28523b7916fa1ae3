// Stand-in for the ad network's base activity (the ad service can't be had here): it keeps the
// container the activity names for ads and shows no ad in it.
package com.rentanix.adlib;

import android.app.Activity;
import android.view.ViewGroup;

public class AdlibActivity extends Activity {
	protected ViewGroup adsContainer;

	public void setAdsContainer(int id) {
		adsContainer = (ViewGroup) findViewById(id);
	}
}
