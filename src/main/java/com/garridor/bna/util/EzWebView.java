/*
 * Routes pages that the EZ ad's web content opens in a new window out of the app. onCreateWindow
 * hands WebView a child view whose loads are all caught, and each caught URL goes to
 * openInBrowser, which starts an ACTION_VIEW activity and then dismisses the ad's dialog.
 */
package com.garridor.bna.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Chrome client of the EZ ad's web view: the window the ad opens is handed to the browser, and the
 * ad's dialog closes.
 */
public class EzWebView extends WebChromeClient {
	Context mContext;
	Dialog dlg;

	public EzWebView(Context context, Dialog dlg) {
		this.mContext = context;
		this.dlg = dlg;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// The child is not attached to any layout here; it only receives the URL the new window
		// would load.
		WebView newWindow = new WebView(mContext);
		newWindow.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openInBrowser(url);
				return true;
			}
		});
		// resultMsg's transport is how WebView takes the child; sending the message completes the
		// handoff, and true reports that a window was made.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(newWindow);
		resultMsg.sendToTarget();
		return true;
	}

	public void openInBrowser(String url) {
		Logger.e("EZ ad opens " + url);
		// FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity.
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		dlg.dismiss();
	}
}
