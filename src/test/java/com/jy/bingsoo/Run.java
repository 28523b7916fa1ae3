package com.jy.bingsoo;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.jy.DB.InterLocalDB;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

/** Helpers for driving the app under Robolectric against the stub servers. */
public class Run {
	/** Runs the main looper until the condition holds, giving background work up to 15 s. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The device's Google account, which BnA reads as accounts[0]. */
	public static void addGoogleAccount() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("user@example.com", "com.google"));
	}

	/** Opens Splash as the launcher does and follows it to the main screen. */
	public static MainActivity start() {
		addGoogleAccount();
		final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		until(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** What a stub server answers at the path, e.g. "http://app-server.example/counts". */
	public static String get(String url) {
		try (InputStream in = new URL(url).openStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return all.hasNext() ? all.next() : "";
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** How often the app server has counted the report (news or purchaseChar) for the character. */
	public static int count(String kind, int charIdx) {
		try {
			return new JSONObject(get("http://app-server.example/counts")).getJSONObject(kind).optInt(charIdx + "");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** How many reports the ad server has logged at the path with the form field's value. */
	public static int reports(String path, String field, String value) {
		try {
			JSONArray log = new JSONArray(get("http://api-server.example/log"));
			int n = 0;
			for (int i = 0; i < log.length(); i++) {
				JSONObject r = log.getJSONObject(i);
				if (r.getString("path").equals(path) && value.equals(r.getJSONObject("form").optString(field))) n++;
			}
			return n;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static InterLocalDB db() {
		return new InterLocalDB(RuntimeEnvironment.getApplication());
	}
}
