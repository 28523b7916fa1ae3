/*
 * Each request passes through request, which uses HttpURLConnection, logs and answers null on any
 * exception or on any status but 200. The getters GET a Constants base URL plus BnA.pkg and map
 * the JSON body into AdFront, AdBack or AdEz. The send methods POST url-encoded forms through post
 * and count any body, even an empty one, as success. getArray and post are thin layers over
 * request, and the public methods turn its null into a null result or false.
 */
package com.garridor.bna.util;

import android.content.Context;

import com.garridor.bna.BnA;
import com.garridor.bna.object.AdBack;
import com.garridor.bna.object.AdClick;
import com.garridor.bna.object.AdEz;
import com.garridor.bna.object.AdFront;
import com.garridor.bna.object.AdTracker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad server client, on the URLs of Constants. Ad lists are JSON arrays whose objects carry the
 * fields of AdFront and AdBack; reports are form posts of adIDX, pkg and u. A failed request answers
 * null or false instead of throwing.
 */
public class JSON {

	/**
	 * Missing keys become "" through optString, except delay, which defaults to "0".
	 */
	public static ArrayList<AdFront> getFrontAd() {
		JSONArray array = getArray(Constants.getFrontUrl + BnA.pkg);
		if (array == null) return null;
		ArrayList<AdFront> list = new ArrayList<AdFront>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			list.add(new AdFront(o.optString("adIDX"), o.optString("name"), o.optString("url"), o.optString("pkg"),
					o.optString("linkType"), o.optString("viewType"), o.optString("imageUrl"), o.optString("delay", "0")));
		}
		return list;
	}

	/**
	 * Same mapping as getFrontAd, through setters, with no delay key read.
	 */
	public static ArrayList<AdBack> getBackAdList() {
		JSONArray array = getArray(Constants.getBackUrl + BnA.pkg);
		if (array == null) return null;
		ArrayList<AdBack> list = new ArrayList<AdBack>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			AdBack ad = new AdBack();
			ad.setAdIDX(o.optString("adIDX"));
			ad.setName(o.optString("name"));
			ad.setUrl(o.optString("url"));
			ad.setPkg(o.optString("pkg"));
			ad.setLinkType(o.optString("linkType"));
			ad.setViewType(o.optString("viewType"));
			ad.setImageUrl(o.optString("imageUrl"));
			list.add(ad);
		}
		return list;
	}

	/** The EZ ad for this app, an object with the fields of AdEz; null when none came. */
	public static AdEz getEzAd() {
		try {
			// A null form makes request do a GET; the body must be one JSON object, and a parse
			// failure lands in the catch and yields null.
			String body = request(Constants.getEzUrl + BnA.pkg, null);
			if (body == null) return null;
			JSONObject o = new JSONObject(body);
			return new AdEz(o.optString("adtype"), o.optString("aid"), o.optString("cid"), o.optString("click_url"),
					o.optString("ctv_type"), o.optString("ctv_url"), o.optString("wall_height_ratio"), o.optString("wall_width_ratio"));
		} catch (Exception e) {
			Logger.e(e.toString());
			return null;
		}
	}

	public static Boolean sendAdView(Context context, AdTracker adTracker) {
		return report(Constants.adViewUrl, adTracker);
	}

	public static Boolean sendAdClick(Context context, AdClick adClick) {
		// Unlike report, the click post carries only adIDX and pkg, with no u.
		return post(Constants.adClickUrl, "adIDX", adClick.getAdIDX(), "pkg", adClick.getPkg()) != null;
	}

	public static Boolean sendAdTracker(Context context, AdTracker adTracker) {
		return report(Constants.trackerUrl, adTracker);
	}

	public static Boolean sendAdInstall(Context context, AdTracker adTracker) {
		return report(Constants.adInstall, adTracker);
	}

	public static Boolean sendPushClick(Context context, AdTracker adTracker) {
		return report(Constants.pushClick, adTracker);
	}

	public static Boolean sendPushInstall(Context context, AdTracker adTracker) {
		return report(Constants.pushInstall, adTracker);
	}

	/**
	 * Asks whether this device may see GD ads; the answer {"auth":true} sets the flag UDID +
	 * "GDDISAUTH" that showWallAd reads, {"auth":false} clears it.
	 */
	public static Boolean gddUserCheck(Context context, String udid) {
		String body = post(Constants.gddUserCheck, "udid", udid, "pkg", BnA.pkg);
		// A failed request answers false without writing the flag, so the last stored answer
		// stays.
		if (body == null) return false;
		try {
			// optBoolean gives false when auth is missing, so such a body also clears the flag.
			boolean auth = new JSONObject(body).optBoolean("auth");
			SharedPreferenceUtil.putbooleanSharedPreference(context, udid + "GDDISAUTH", auth);
			return auth;
		} catch (Exception e) {
			Logger.e(e.toString());
			return false;
		}
	}

	static Boolean report(String url, AdTracker adTracker) {
		// Pairs go as name, value in order, giving the form adIDX=..&pkg=..&u=...
		return post(url, "adIDX", adTracker.getAdIDX(), "pkg", adTracker.getPkg(), "u", adTracker.getU()) != null;
	}

	static JSONArray getArray(String url) {
		try {
			String body = request(url, null);
			return body == null ? null : new JSONArray(body);
		} catch (Exception e) {
			Logger.e(e.toString());
			return null;
		}
	}

	/** Posts the name, value pairs as a form; answers the body, or null when the request failed. */
	static String post(String url, String... pairs) {
		StringBuilder form = new StringBuilder();
		try {
			// The bound i + 1 < pairs.length drops a trailing name with no value. Names go in as
			// they are and values are encoded, so ("udid","ab c","pkg","x") gives udid=ab+c&pkg=x,
			// and a null value is sent as the text null.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				if (form.length() > 0) form.append('&');
				form.append(pairs[i]).append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
			}
		} catch (Exception e) {
			// The catch answers null, the same result a failed request gives.
			return null;
		}
		return request(url, form.toString());
	}

	static String request(String url, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits on connecting and on reading bound how long the calling thread
			// waits.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-null form switches to POST; the body is written before getResponseCode, which
			// completes the exchange.
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Any other status, 201 or 204 included, counts as failure.
			if (conn.getResponseCode() != 200) return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read answers -1 at end of stream; chunks are copied until then, and the body is
			// decoded as UTF-8 whatever charset the server names.
			for (int n; (n = in.read(buf)) > 0;) bytes.write(buf, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			Logger.e(e.toString());
			return null;
		}
	}
}
