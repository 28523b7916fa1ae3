// Stand-in for the banner SDK's listener type (the banner service can't be had here).
package com.jm.co.garridor.sdk;

public interface GarriDorBannerListener {
	void onShowBannerResult(boolean success);
}
