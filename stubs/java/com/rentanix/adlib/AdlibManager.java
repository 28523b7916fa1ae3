// Stand-in for the ad network's manager (the ad service can't be had here): it counts the
// interstitial pages that report they finished loading.
package com.rentanix.adlib;

public class AdlibManager {
	public int loadedCount;

	public void i() {
		loadedCount++;
	}
}
