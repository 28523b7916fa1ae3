/*
 * Robolectric tests of the ad module, run against a server whose logged reports Run.reports counts
 * per path and adIDX. Setup starts MainActivity and waits for the front ad dialog for ad 101 and
 * its view report. Each test then sets static BnA state (adFront, TelecomServiceName, pkg, adBack)
 * and checks the dialogs shown, the intents started, the shared preferences and the report counts.
 * Every count is read before the action and compared after it, so reports left by earlier actions
 * do not matter.
 */
package com.garridor.bna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garridor.bna.Async.GddUserCheckAsync;
import com.garridor.bna.Async.GetEzAdAsync;
import com.garridor.bna.Async.GetFrontAdAsync;
import com.garridor.bna.dialog.AdBackDialog;
import com.garridor.bna.dialog.AdEzDialog;
import com.garridor.bna.dialog.AdFrontDialog;
import com.garridor.bna.object.AdFront;
import com.garridor.bna.util.SharedPreferenceUtil;
import com.jy.bingsoo.MainActivity;
import com.jy.bingsoo.Run;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BnATest {
	MainActivity main;

	/** How many reports the ad server has logged at the path for the ad. */
	static int reports(String path, String adIDX) {
		// Counts reports at the path whose adIDX parameter equals the ad's id.
		return Run.reports(path, "adIDX", adIDX);
	}

	static void awaitReport(String path, String adIDX, int before) {
		// Blocks until the count rises above the value read before the action, so it waits for one
		// new report.
		Run.until(() -> reports(path, adIDX) > before);
	}

	void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Registers the package with the shadow package manager, so the code under test sees the
		// app as installed.
		shadowOf(main.getPackageManager()).installPackage(info);
	}

	Intent nextStarted() {
		// The one-slot array lets the lambda store the intent it polled, because a captured local
		// has to stay effectively final.
		final Intent[] next = new Intent[1];
		Run.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return next[0];
	}

	AdFront front(String adIDX) {
		for (AdFront ad : BnA.adFrontList) if (ad.getAdIDX().equals(adIDX)) return ad;
		// Fails with the missing id as the message when the server's front list lacks that ad.
		throw new AssertionError(adIDX);
	}

	@Before
	public void startAndSeeTheFrontAd() {
		// Read before start so that awaitReport waits for the view report this launch produces,
		// not an older one.
		int views = reports("/adView/", "101");
		main = Run.start();
		Run.until(() -> ShadowDialog.getLatestDialog() instanceof AdFrontDialog);
		awaitReport("/adView/", "101", views);
	}

	@Test
	public void theFrontAdsWebClickReportsTheTrackerThenOpensTheBrowser() {
		AdFrontDialog dialog = (AdFrontDialog) ShadowDialog.getLatestDialog();
		assertEquals("101", dialog.adFront.getAdIDX());
		assertTrue(dialog.isShowing());
		int tracked = reports("/tracker/", "101");
		dialog.adfront_img.performClick();
		assertFalse(dialog.isShowing());
		// A click stores the ad's package, its id and the device id, and the install test later
		// relies on these preferences.
		assertEquals("com.example.ad.web", SharedPreferenceUtil.getStringSharedPreference(main, "adpkg"));
		assertEquals("101", SharedPreferenceUtil.getStringSharedPreference(main, "adidx"));
		assertEquals(BnA.UDID, SharedPreferenceUtil.getStringSharedPreference(main, "u"));
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://api-server.example/landing/101", browser.getDataString());
		assertTrue(reports("/tracker/", "101") > tracked);
	}

	@Test
	public void marketTStoreAndPhoneClicksReportThenOpenTheirLinks() {
		// Each row holds the ad id, the data URI it must open and the intent action. The two tel:
		// ads differ only in action, dial versus call.
		String[][] cases = {
				{ "102", "market://details?id=com.example.ad.market", Intent.ACTION_VIEW },
				{ "103", "tstore://MULTI_DOWNLOAD/1/tstore.example/0/0/0/0/0CTXX", Intent.ACTION_VIEW },
				{ "104", "tel:0200000000", Intent.ACTION_DIAL },
				{ "107", "tel:0311112222", Intent.ACTION_CALL } };
		for (String[] c : cases) {
			// goAd acts on whatever BnA.adFront holds, so setting it selects the ad being clicked.
			BnA.adFront = front(c[0]);
			int clicks = reports("/adClick/", c[0]);
			BnA.goAd(main);
			Intent opened = nextStarted();
			assertEquals(c[2], opened.getAction());
			assertEquals(c[1], opened.getDataString());
			assertTrue(reports("/adClick/", c[0]) > clicks);
		}
	}

	@Test
	public void aTStoreAdShowsOnceOnlyOnSktWithTheStoreInstalled() throws Exception {
		int shown = ShadowDialog.getShownDialogs().size();
		int views = reports("/adView/", "103");
		BnA.TelecomServiceName = "KT";
		install("com.skt.skaf.A000Z00040");
		BnA.adFront = front("103");
		BnA.showFrontAd(main, BnA.adFront);
		// On KT the same ad adds no dialog, even with the package installed.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		BnA.TelecomServiceName = "SKT";
		BnA.showFrontAd(main, BnA.adFront);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertEquals("103", ((AdFrontDialog) ShadowDialog.getLatestDialog()).adFront.getAdIDX());
		awaitReport("/adView/", "103", views);
		// Gives a second, duplicate view report time to arrive, so the next check proves that
		// exactly one was logged.
		Thread.sleep(500);
		assertEquals(views + 1, reports("/adView/", "103"));
	}

	@Test
	public void anInstalledAdIsSkippedAndCloseWaitsTheDelay() {
		// This is ad 101's package, so the fetch skips 101 and the dialog must show 102.
		install("com.example.ad.web");
		new GetFrontAdAsync(main, true).execute();
		Run.until(() -> ((AdFrontDialog) ShadowDialog.getLatestDialog()).adFront.getAdIDX().equals("102"));
		AdFrontDialog dialog = (AdFrontDialog) ShadowDialog.getLatestDialog();
		dialog.adfront_btn_close.performClick();
		// After 500 ms the dialog is still up and after 1100 ms it is gone, so the close takes
		// effect somewhere between those two points.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theWallShowsAGdAdOnlyAfterTheUserCheckAndAFetchedEzAdOpensItsWindowInTheBrowser() throws Exception {
		BnA.adFront = front("106");
		BnA.showWallAd(main);
		// Before the user check the wall call leaves the earlier 101 dialog as the latest one, so
		// ad 106 was not shown.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AdFrontDialog && ((AdFrontDialog) ShadowDialog.getLatestDialog()).adFront.getAdIDX().equals("101"));
		new GddUserCheckAsync(main).execute();
		// The check is complete once this preference, keyed by UDID plus "GDDISAUTH", turns true.
		Run.until(() -> SharedPreferenceUtil.getbooleanSharedPreference(main, BnA.UDID + "GDDISAUTH"));
		BnA.showWallAd(main);
		assertEquals("106", ((AdFrontDialog) ShadowDialog.getLatestDialog()).adFront.getAdIDX());

		BnA.adFront = front("105");
		BnA.showFrontAd(main, BnA.adFront);
		Run.until(() -> ShadowDialog.getLatestDialog() instanceof AdEzDialog);
		AdEzDialog ez = (AdEzDialog) ShadowDialog.getLatestDialog();
		assertEquals("http://api-server.example/ezPage/105", shadowOf(ez.adfront_web).getLastLoadedUrl());
		ez.dismiss();
		BnA.showWallAd(main);
		ez = (AdEzDialog) ShadowDialog.getLatestDialog();
		assertTrue(ez.isShowing());
		assertEquals("http://api-server.example/ezPage/105", shadowOf(ez.adfront_web).getLastLoadedUrl());
		// Imitates a page opening a new window: onCreateWindow places a new WebView in the
		// transport, and that view's client then receives the landing URL.
		WebView.WebViewTransport transport = ez.adfront_web.new WebViewTransport();
		Message open = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		shadowOf(ez.adfront_web).getWebChromeClient().onCreateWindow(ez.adfront_web, false, true, open);
		WebView window = transport.getWebView();
		shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://api-server.example/landing/105");
		assertEquals("http://api-server.example/landing/105", nextStarted().getDataString());
		// Following the link in the new window both starts the browser and closes the EZ dialog.
		assertFalse(ez.isShowing());

		// The server has no EZ ad for another app: no dialog opens.
		BnA.pkg = "com.example.unlisted";
		GetEzAdAsync none = new GetEzAdAsync(main);
		none.execute();
		// get() waits for the background result, which is false when the server has no EZ ad for
		// this package.
		assertFalse(none.get());
		// Idling the main looper lets the task's post-execute step run before the check that no
		// new dialog opened.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ez, ShadowDialog.getLatestDialog());
	}

	@Test
	public void theSweetBackAdShowsTheAdAndLooksOrLeaves() {
		assertEquals("201", BnA.adBack.getAdIDX());
		int views = reports("/adView/", "201");
		int clicks = reports("/adClick/", "201");
		BnA.showSweetBacktAd(main);
		SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		// The confirm label is compared with its surrounding spaces exactly.
		assertEquals("   구경하기   ", ask.getConfirmText());
		ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals("market://details?id=com.example.back.market", nextStarted().getDataString());
		awaitReport("/adView/", "201", views);
		assertTrue(reports("/adClick/", "201") > clicks);
		// Looking at the back ad must leave the activity running; only the cancel path below
		// finishes it.
		assertFalse(main.isFinishing());

		BnA.showSweetBacktAd(main);
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutABackAdTheBackKeyOnlyAsksToLeave() {
		// With no back ad, the back key falls through to a plain leave prompt.
		BnA.adBack = null;
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("나가실꺼에요?", ask.getTitleText());
		ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void thePlainBackAdAndTheJyAdFallBackWhenTheAppIsInstalled() {
		BnA.showBacktAd(main);
		AdBackDialog back = (AdBackDialog) ShadowDialog.getLatestDialog();
		back.adBack_btn_close.performClick();
		assertFalse(back.isShowing());

		final ArrayList<Integer> said = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				said.add(msg.what);
			}
		};
		BnA.showJYAd(main, handler);
		// The negative button makes the handler receive what = 1, which the idle below delivers.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, (int) said.get(0));

		install("com.example.back.market");
		// Once the back ad's market package is installed, showJYAd sends what = 0 without any
		// button being pressed.
		BnA.showJYAd(main, handler);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, (int) said.get(1));
		// 201 opens com.example.back.market, so installing that package makes getAdBack pick 202.
		// Installing 202's package as well leaves no candidate and returns null.
		assertEquals("202", BnA.getAdBack(BnA.adBackList, main).getAdIDX());
		install("com.example.back.web");
		assertNull(BnA.getAdBack(BnA.adBackList, main));

		// With every back ad installed, the plain back path shows the exit question, and
		// confirming it finishes the activity.
		BnA.showBacktAd(main);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("종료 하시겠습니까?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void anInstallOfTheClickedAdOrPushIsReported() {
		BnA.adFront = front("102");
		BnA.goAd(main);
		nextStarted();
		int installs = reports("/adInstall2/", "102");
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ad.market"));
		// The package-added broadcast for the clicked ad's package reports an install for the
		// stored adidx 102.
		new BnAReceiver().onReceive(main, added);
		awaitReport("/adInstall2/", "102", installs);

		// With adidx empty and pushidx set, the same broadcast is credited to push 301 instead.
		SharedPreferenceUtil.putStringSharedPreference(main, "adidx", "");
		SharedPreferenceUtil.putStringSharedPreference(main, "pushidx", "301");
		int pushInstalls = reports("/pushInstall/", "301");
		new BnAReceiver().onReceive(main, added);
		awaitReport("/pushInstall/", "301", pushInstalls);
	}
}
