package com.jy.bingsoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The heart events' links, and the count of ad screens opened.
 */
public class Event_fx {
	public static int DAUM_AD_cnt = 0;

	/** Opens the story app's posting screen with the text. */
	public static void sendPostingLink(String text, Context context, Activity activity) {
		Uri uri = Uri.parse("storylink://posting").buildUpon()
				.appendQueryParameter("post", text)
				.appendQueryParameter("appid", context.getPackageName())
				.appendQueryParameter("appver", "1.0")
				.appendQueryParameter("apiver", "1.0")
				.appendQueryParameter("appname", text)
				.build();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/** Opens this app's page in the market. */
	public static void market(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
