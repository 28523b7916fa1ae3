// Stand-in for the banner SDK's loader of an external banner SDK (none can be had here): there is
// nothing to load, so it ends at once.
package com.jm.co.garridor.sdk;

class ExSDKLoadThread extends Thread {
	ExSDKLoadThread(Runnable deployTask) {
	}
}
