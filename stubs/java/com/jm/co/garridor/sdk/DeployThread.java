// Stand-in for the banner SDK's deploy thread (the banner service can't be had here): it hands the
// banner's deploy task to the main thread, where an external banner would be placed.
package com.jm.co.garridor.sdk;

import com.jm.co.garridor.sdk.handler.HandlerHolder;

class DeployThread extends Thread {
	private final GarriDorBanner banner;

	DeployThread(GarriDorBanner banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		if (!isInterrupted()) HandlerHolder.getHandler().post(banner.deployTask);
	}
}
