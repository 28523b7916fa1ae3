/*
 * Drives the pre-interstitial ad view under Robolectric. Building it sizes its layout to the
 * screen and loads the landing URL into its web view. Each call on the JavaScript bridge named
 * gotoAds then becomes a message to the handler set on the view.
 */
package com.rentanix.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdlibPreInterstitialViewTest {
	@Test
	public void theAdFitsTheScreenKeepingItsRatioAndTheBridgeReachesTheHandler() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int screenW = activity.getWindowManager().getDefaultDisplay().getWidth();
		int screenH = activity.getWindowManager().getDefaultDisplay().getHeight();
		AdlibManager manager = new AdlibManager();
		// An ad as wide as the screen and twice as tall: the height is bound, the width follows.
		AdlibPreInterstitialView view = new AdlibPreInterstitialView(activity, "http://api-server.example/landing/9", screenW, screenH * 2, manager);
		assertEquals(screenH, view.getLayoutParams().height);
		// The tighter bound sets the scale: on a 480x800 screen the ad is 480x1600, its height
		// shrinks to 800, and its width becomes 480*800/1600 = 240. The delta of 1 allows for
		// integer rounding.
		assertEquals(screenW / 2, view.getLayoutParams().width, 1);
		WebView web = view.webViewRef.get();
		assertEquals("http://api-server.example/landing/9", shadowOf(web).getLastLoadedUrl());

		final ArrayList<Message> got = new ArrayList<Message>();
		view.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// The copy is kept because the looper recycles a message once handleMessage
				// returns, which would clear what and obj before the asserts.
				got.add(Message.obtain(msg));
			}
		});
		AdlibPreInterstitialView.AndroidBridge bridge = (AdlibPreInterstitialView.AndroidBridge) shadowOf(web).getJavascriptInterface("gotoAds");
		bridge.close();
		bridge.www("http://a");
		bridge.banner("http://banner");
		bridge.go("http://b");
		bridge.go2("", "http://back", "www");
		bridge.go2("", "http://back2", "app");
		bridge.go3("http://c");
		bridge.goVideo("http://v", null);
		bridge.loadingEnd();
		// The bridge posts to the main looper, so nothing reaches the list until the looper is
		// idled here.
		shadowOf(Looper.getMainLooper()).idle();

		// Nine calls give eight messages: loadingEnd sends none, and go2 gives 30 for "www" but 20
		// for "app".
		int[] whats = { 10, 20, 20, 20, 30, 20, 40, 50 };
		Object[] objs = { null, "http://a", "http://banner", "http://b", "http://back", "http://back2", "http://c" };
		assertEquals(whats.length, got.size());
		for (int i = 0; i < whats.length; i++) assertEquals(whats[i], got.get(i).what);
		for (int i = 1; i < objs.length; i++) assertEquals(objs[i], got.get(i).obj);
		JSONObject video = (JSONObject) got.get(7).obj;
		assertEquals("http://v", video.getString("url"));
		assertEquals("", video.getString("return"));
		assertTrue(view.loadingEnded);
		// loadingEnd also reports to the manager, exactly once.
		assertEquals(1, manager.loadedCount);
	}
}
