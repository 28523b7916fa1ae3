// Stand-in for the ad network's web view (the ad SDK can't be had here): a plain WebView.
package com.rentanix.adlib;

import android.content.Context;
import android.webkit.WebView;

public class NonLeakingWebView extends WebView {
	public NonLeakingWebView(Context context) {
		super(context);
	}
}
