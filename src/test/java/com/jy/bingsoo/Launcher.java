/*
 * Runs the app once as a JUnit test started from a main method, and prints a text picture of the
 * main screen. The picture holds the tab labels, which tab is shown, the local character catalogue
 * with friends marked, the friend list's row count and the text of any dialog on top. It waits for
 * a front-ad dialog but carries on when none comes.
 */
package com.jy.bingsoo;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.DB.t_char;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android's launcher would (not a test): Robolectric is the Android host, the
 * stub servers must be up. It opens Splash, follows it to the main screen and prints what that
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static void main(String[] args) {
		// Prints each failure's trace, then exits with 0 when launch passed and 1 otherwise.
		Result result = JUnitCore.runClasses(Launcher.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() {
		MainActivity main = Run.start();
		try {
			// Run.until throws AssertionError after 15 s; it is caught so that the screen is
			// printed anyway.
			Run.until(() -> ShadowDialog.getLatestDialog() != null);
		} catch (AssertionError noAd) {
			System.out.println("(no front ad came)");
		}
		System.out.println("== main screen ==");
		System.out.println("tabs: " + text(main, R.id.tab_friend) + " | " + text(main, R.id.tab_live) + " | " + text(main, R.id.tab_setting));
		// Checks friends, then live chat; when neither is visible, settings is reported.
		System.out.println("shown tab: " + (main.friendView.isVisible() ? "friends" : main.liveView.isVisible() ? "live chat" : "settings"));
		System.out.println("characters in the catalogue:");
		for (t_char c : Run.db().get_character()) {
			System.out.println("  " + c.idx + " " + c.name + " - " + c.talk + (c.status == 1 ? " (friend)" : ""));
		}
		ListView friends = (ListView) main.friendView.getView().findViewById(R.id.list);
		System.out.println("friends listed: " + friends.getAdapter().getCount());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so it is printed only while it is showing.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog on top: " + dialog.getClass().getSimpleName() + " " + texts(dialog.getWindow().getDecorView()));
		}
	}

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Walks the views depth first, bracketing each TextView's text; other leaf views add nothing.
	 * For example, a group holding TextViews reading A and B gives "[A][B]".
	 */
	static String texts(View view) {
		if (view instanceof TextView) return "[" + ((TextView) view).getText() + "]";
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}
}
