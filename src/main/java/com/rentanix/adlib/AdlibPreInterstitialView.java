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

/**
 * Pre-interstitial ad shown in a WebView sized to fit the screen. The page calls back through the
 * "gotoAds" bridge, and those calls are forwarded as messages to the handler given to setHandler.
 */
public class AdlibPreInterstitialView extends LinearLayout {

	private String c;
	private int d;
	private int e;
	private Handler g;

	boolean a = false;

	private AdlibManager f = null;

	public AdlibPreInterstitialView(Context context) {
		super(context);
	}

	WeakReference<NonLeakingWebView> b = null;

	public AdlibPreInterstitialView(Context context, String url,
			int originalWidth, int originalHeight, AdlibManager manager) {
		super(context, null);

		this.setBackgroundColor(Color.BLACK);

		this.f = manager;

		this.c = url;

		// Drops any earlier WebView before building a new one.
		a();

		this.setGravity(Gravity.CENTER);

		// context must be an Activity.
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Fit the ad into the screen while keeping its aspect ratio
		int rescaledHeight = (int) ((((float) width / originalWidth) * originalHeight));
		// Example: a 1080x1920 screen with a 320x480 ad scales by 3.375 to 1080x1620, which fits.
		// When the scaled height is too tall, the width is scaled from the screen height instead.
		if (rescaledHeight <= height) {
			height = rescaledHeight;
		} else {
			width = (int) ((((float) height / originalHeight) * originalWidth));
		}

		// d and e hold the size in dp and are passed to the page's setWidthAndHeight on onReady.
		d = a(width);
		e = a(height);

		LayoutParams pp = new LayoutParams(width, height);
		this.setLayoutParams(pp);

		// The local keeps the WebView reachable until addView below holds it.
		NonLeakingWebView webView = new NonLeakingWebView(context);
		b = new WeakReference<NonLeakingWebView>(webView);

		b.get().setBackgroundColor(Color.BLACK);
		b.get().setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		b.get().setHorizontalScrollBarEnabled(false);
		b.get().setVerticalScrollBarEnabled(false);
		b.get().getSettings().setJavaScriptEnabled(true);

		b.get().setWebViewClient(new b());
		b.get().setWebChromeClient(new a());

		b.get().addJavascriptInterface(new AndroidBridge(), "gotoAds");

		LayoutParams p1 = new LayoutParams(width, height);
		b.get().setLayoutParams(p1);

		b.get().loadUrl(this.c);

		this.addView(webView);
	}

	/**
	 * Removes, destroys and releases the WebView. Because b is then null, a later call only runs
	 * removeAllViews.
	 */
	protected final void a() {
		if (b != null && b.get() != null) {
			removeView(b.get());
			b.get().destroy();
			b.clear();
			b = null;
		}
		removeAllViews();
	}

	public void setHandler(Handler handler) {
		this.g = handler;
	}

	// Converts pixels to density-independent pixels
	private int a(int px) {
		final float scale = getResources().getDisplayMetrics().density;
		// Float division, then truncation. Example: 1080 px at density 2.625 gives 411.
		return (int) (px / Float.valueOf(scale));
	}

	/**
	 * Every navigation loads inside this same WebView, and an SSL error cancels the load.
	 */
	final class b extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			handler.cancel();
		}
	}

	final class a extends WebChromeClient {

	}

	/**
	 * JavaScript-interface calls arrive off the UI thread, so each method posts to its own
	 * Handler. That field b hides the outer b, which is why the outer one is qualified. Message
	 * codes sent to g are 10, 20, 30, 40 and 50.
	 */
	public class AndroidBridge {
		private final Handler b = new Handler();

		@JavascriptInterface
		public void onReady() {
			b.post(new Runnable() {
				@Override
				public final void run() {
					try {
						if (AdlibPreInterstitialView.this.b.get() != null) {
							AdlibPreInterstitialView.this.b.get().loadUrl(
									"javascript:setWidthAndHeight(" + d
											+ "," + e + ")");
						}
					} catch (Exception ex) {
					}
				}
			});
		}

		@JavascriptInterface
		public void loadingEnd() {
			b.post(new Runnable() {
				@Override
				public final void run() {
					// a marks loading as finished before f.i() runs.
					a = true;
					f.i();
				}
			});
		}

		@JavascriptInterface
		public void close() {
			b.post(new Runnable() {
				@Override
				public final void run() {
					// g must be set through setHandler before the page calls the bridge.
					g.sendEmptyMessage(10);
				}
			});
		}

		@JavascriptInterface
		public void www(final String url) {
			b.post(new Runnable() {
				@Override
				public final void run() {
					Message msg = Message.obtain(g, 20, url);
					g.sendMessage(msg);
				}
			});
		}

		@JavascriptInterface
		public void banner(final String url) {
			b.post(new Runnable() {
				@Override
				public final void run() {
					Message msg = Message.obtain(g, 20, url);
					g.sendMessage(msg);
				}
			});
		}

		@JavascriptInterface
		public void go(final String url) {
			b.post(new Runnable() {
				@Override
				public final void run() {
					Message msg = Message.obtain(g, 20, url);
					g.sendMessage(msg);
				}
			});
		}

		@JavascriptInterface
		public void go2(final String url, final String returnUrl,
				final String type) {
			b.post(new Runnable() {
				@Override
				public final void run() {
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
					// type must not be null. "www" sends what 30 and anything else sends 20, both
					// carrying returnUrl.
					if (type.equals("www")) {
						Message msg = Message
								.obtain(g, 30, returnUrl);
						g.sendMessage(msg);
					} else {
						Message msg = Message.obtain(g, 20,
								returnUrl);
						g.sendMessage(msg);
					}
				}
			});
		}

		@JavascriptInterface
		public void go3(final String url) {
			b.post(new Runnable() {
				@Override
				public final void run() {
					Message msg = Message.obtain(g, 40, url);
					g.sendMessage(msg);
				}
			});
		}

		@JavascriptInterface
		public void goVideo(final String url, final String returnUrl) {
			b.post(new Runnable() {
				@Override
				public final void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("url", url);
						// A null returnUrl is stored as an empty string.
						if (returnUrl == null) {
							json.put("return", "");
						} else {
							json.put("return", returnUrl);
						}
						Message msg = Message.obtain(g, 50, json);
						g.sendMessage(msg);
					} catch (JSONException ex) {
					}
				}
			});
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		// The WebView is released whenever this view leaves the window.
		a();
		super.onDetachedFromWindow();
	}

}
