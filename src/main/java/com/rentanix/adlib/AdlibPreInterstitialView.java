/*
 * Shows an interstitial ad page in a WebView on a black layout that is sized to fit the screen
 * while keeping the ad's aspect ratio. The page talks back through a JavaScript object named
 * "gotoAds". Each bridge call is posted to the UI thread and either resizes the page or forwards a
 * message code with a URL or JSON payload to the handler set through setHandler. The WebView is
 * held only through a weak reference, so the layout's child list is what keeps it alive. Detaching
 * from the window destroys it.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AdlibPreInterstitialView extends LinearLayout {

	private String url;
	private int widthDp;
	private int heightDp;
	/**
	 * Receives the bridge's message codes; it stays null until setHandler is called.
	 */
	private Handler handler;

	/**
	 * Set to true by the page's loadingEnd call.
	 */
	boolean loadingEnded = false;

	private AdlibManager manager = null;

	public AdlibPreInterstitialView(Context context) {
		super(context);
	}

	WeakReference<NonLeakingWebView> webViewRef = null;

	public AdlibPreInterstitialView(Context context, String url,
			int originalWidth, int originalHeight, AdlibManager manager) {
		super(context, null);

		this.setBackgroundColor(Color.BLACK);

		this.manager = manager;

		this.url = url;

		// webViewRef is still null at this point, so this only clears any child views.
		releaseWebView();

		this.setGravity(Gravity.CENTER);

		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Fit the ad into the screen while keeping its aspect ratio
		int rescaledHeight = (int) ((float) width / originalWidth * originalHeight);
		// For example, a 1080x1920 screen with a 320x480 ad gives 1080/320*480 = 1620, which fits,
		// so the view is 1080x1620; on a 1920x1080 screen the rescaled height of 2880 is too tall,
		// so the width becomes 1080/480*320 = 720 and the view is 720x1080.
		if (rescaledHeight <= height) {
			height = rescaledHeight;
		} else {
			width = (int) ((float) height / originalHeight * originalWidth);
		}

		// widthDp and heightDp hold the size in dp and are passed to the page's setWidthAndHeight on
		// onReady.
		widthDp = pxToDp(width);
		heightDp = pxToDp(height);

		LayoutParams pp = new LayoutParams(width, height);
		this.setLayoutParams(pp);

		// The local keeps the WebView reachable until addView below holds it.
		NonLeakingWebView webView = new NonLeakingWebView(context);
		webViewRef = new WeakReference<NonLeakingWebView>(webView);

		webView.setBackgroundColor(Color.BLACK);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new AdWebViewClient());
		webView.setWebChromeClient(new AdWebChromeClient());

		// The page reaches the AndroidBridge methods as gotoAds.<name>(); only methods annotated
		// with JavascriptInterface are exposed.
		webView.addJavascriptInterface(new AndroidBridge(), "gotoAds");

		LayoutParams p1 = new LayoutParams(width, height);
		webView.setLayoutParams(p1);

		// Loading starts before addView; the page's onReady callback later receives the dp size.
		webView.loadUrl(this.url);

		this.addView(webView);
	}

	/**
	 * Removes, destroys and releases the WebView. Because webViewRef is then null, a later call only
	 * runs removeAllViews.
	 */
	protected final void releaseWebView() {
		if (webViewRef != null && webViewRef.get() != null) {
			removeView(webViewRef.get());
			webViewRef.get().destroy();
			webViewRef.clear();
			webViewRef = null;
		}
		removeAllViews();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	// Converts pixels to density-independent pixels
	private int pxToDp(int px) {
		// Truncates toward zero, for example 1080 px at density 3.0 gives 360 dp.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (px / scale);
	}

	final class AdWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every navigation inside this same WebView, and returning true stops the system
			// from opening it elsewhere.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			handler.cancel();
		}
	}

	final class AdWebChromeClient extends WebChromeClient {

	}

	/**
	 * JavaScript-interface calls arrive off the UI thread, so each method posts to its own
	 * Handler. Message codes sent to handler are 10, 20, 30, 40 and 50.
	 */
	public class AndroidBridge {
		/**
		 * Created when the constructor builds the bridge, so it posts to the thread that built
		 * this view.
		 */
		private final Handler uiHandler = new Handler();

		@JavascriptInterface
		public void onReady() {
			uiHandler.post(new Runnable() {
				@Override
				public final void run() {
					try {
						// If releaseWebView has already set webViewRef to null, the resulting
						// NullPointerException is caught by the catch below.
						if (webViewRef.get() != null) {
							webViewRef.get().loadUrl(
									"javascript:setWidthAndHeight(" + widthDp
											+ "," + heightDp + ")");
						}
					} catch (Exception ex) {
					}
				}
			});
		}

		@JavascriptInterface
		public void loadingEnd() {
			uiHandler.post(new Runnable() {
				@Override
				public final void run() {
					// loadingEnded marks loading as finished before manager.i() runs.
					loadingEnded = true;
					manager.i();
				}
			});
		}

		@JavascriptInterface
		public void close() {
			uiHandler.post(new Runnable() {
				@Override
				public final void run() {
					// handler must be set through setHandler before the page calls the bridge.
					handler.sendEmptyMessage(10);
				}
			});
		}

		@JavascriptInterface
		public void www(final String url) {
			uiHandler.post(new Runnable() {
				@Override
				public final void run() {
					// www, banner and go all forward their URL as msg.obj with code 20.
					Message msg = Message.obtain(handler, 20, url);
					handler.sendMessage(msg);
				}
			});
		}

		@JavascriptInterface
		public void banner(final String url) {
			uiHandler.post(new Runnable() {
				@Override
				public final void run() {
					Message msg = Message.obtain(handler, 20, url);
					handler.sendMessage(msg);
				}
			});
		}

		@JavascriptInterface
		public void go(final String url) {
			uiHandler.post(new Runnable() {
				@Override
				public final void run() {
					Message msg = Message.obtain(handler, 20, url);
					handler.sendMessage(msg);
				}
			});
		}

		@JavascriptInterface
		public void go2(final String url, final String returnUrl,
				final String type) {
			uiHandler.post(new Runnable() {
				@Override
				public final void run() {
					// A non-empty url is passed to e(h).a with a handler that ignores every
					// message, and the return URL is then reported no matter what happened with
					// url.
					if (url != null && !url.equals("")) {
						Handler h = new Handler() {
							@Override
							public final void handleMessage(Message msg) {
								switch (msg.what) {
								case 20:
									break;
								case 30:
									break;
								default:
									break;
								}
							}
						};
						new e(h).a(url, null);
					}
					// Type "www" sends code 30; any other type sends code 20, each with returnUrl
					// as msg.obj.
					if (type.equals("www")) {
						Message msg = Message
								.obtain(handler, 30, returnUrl);
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain(handler, 20,
								returnUrl);
						handler.sendMessage(msg);
					}
				}
			});
		}

		@JavascriptInterface
		public void go3(final String url) {
			uiHandler.post(new Runnable() {
				@Override
				public final void run() {
					// Forwards the URL with code 40.
					Message msg = Message.obtain(handler, 40, url);
					handler.sendMessage(msg);
				}
			});
		}

		@JavascriptInterface
		public void goVideo(final String url, final String returnUrl) {
			uiHandler.post(new Runnable() {
				@Override
				public final void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("url", url);
						// A null returnUrl is stored as an empty string, so the JSON always has
						// both "url" and "return" keys.
						if (returnUrl == null) {
							json.put("return", "");
						} else {
							json.put("return", returnUrl);
						}
						Message msg = Message.obtain(handler, 50, json);
						handler.sendMessage(msg);
					} catch (JSONException ex) {
					}
				}
			});
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		// Destroys the WebView before the base class detaches.
		releaseWebView();
		super.onDetachedFromWindow();
	}

}
