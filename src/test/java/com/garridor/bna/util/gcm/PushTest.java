/*
 * Tests GCM push handling. A RECEIVE or REGISTRATION broadcast reaches the app's receiver, which
 * starts GCM_IntentService, and the test then runs that service's onHandleIntent by hand. As the
 * tests show, notiType 1 posts notification 455444, 2 starts PushPopupService, 3 starts
 * PushCircleService and 5 runs the ad at once. Running the ad opens the market link, reports
 * /pushClick/, stores pushidx and clears adidx. Registration is reported to the ad server only
 * once per id.
 */
package com.garridor.bna.util.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garridor.bna.BnA;
import com.garridor.bna.object.GCM;
import com.garridor.bna.service.PushCircleService;
import com.garridor.bna.service.PushNotiService;
import com.garridor.bna.service.PushPopupService;
import com.garridor.bna.util.SharedPreferenceUtil;
import com.jy.bingsoo.Run;
import com.jy.bingsoo.Splash;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void device() {
		Run.addGoogleAccount();
		// Cleared before each test so a message stored by an earlier test cannot satisfy a null
		// check.
		BnA.gcmMsg = null;
	}

	/** Delivers the push service's intent to the app's receiver and runs the service it starts. */
	void deliver(Intent intent) {
		// Restricting the intent to this package sends the broadcast only to the app's own
		// receiver.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		// Idling the looper delivers the broadcast, and the receiver then starts the service this
		// method checks.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCM_IntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GCM_IntentService.class, started).create().get().onHandleIntent(started);
	}

	Intent push(String pushIDX, String notiType, String pkg) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("pushIDX", pushIDX).putExtra("title", "푸시 제목")
				.putExtra("content", "푸시 내용").putExtra("imageUrl", "http://api-server.example/img/push.png")
				.putExtra("notiType", notiType).putExtra("linkType", "GM").putExtra("pkg", pkg)
				.putExtra("url", "https://play.google.com/store/apps/details?id=" + pkg).putExtra("des", "OUT");
	}

	/** The push's market link opened and its click reported. */
	void assertPushAdRan(String pushIDX, String pkg, int clicksBefore) {
		Run.until(() -> Run.reports("/pushClick/", "adIDX", pushIDX) > clicksBefore);
		final Intent[] opened = new Intent[1];
		Run.until(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("market://details?id=" + pkg, opened[0].getDataString());
		// pushidx is set and adidx cleared, so a later install is credited to the push rather than
		// to a front ad.
		assertEquals(pushIDX, SharedPreferenceUtil.getStringSharedPreference(app, "pushidx"));
		assertEquals("", SharedPreferenceUtil.getStringSharedPreference(app, "adidx"));
	}

	static View lastWindow(Service service) {
		ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = windows.getViews();
		// The newest view added to the service's window manager, which is the overlay the service
		// created.
		return views.get(views.size() - 1);
	}

	@Test
	public void registrationReachesTheAdServerOnce() {
		BnA.GCM_Project_Number = "1";
		GCM_Utils.init_GCM(app);
		shadowOf(Looper.getMainLooper()).idle();
		Intent registration = shadowOf(app).getNextStartedService();
		String id = registration.getStringExtra("registration_id");
		Robolectric.buildIntentService(GCM_IntentService.class, registration).create().get().onHandleIntent(registration);
		// The server logs the report before the app has read its answer and stored isGCM.
		Run.until(() -> SharedPreferenceUtil.getbooleanSharedPreference(app, "isGCM"));
		assertEquals(1, Run.reports("/registerGcmID/", "id", id));

		// Delivering the same id a second time must not produce another server report.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", id));
		// Gives a duplicate report time to reach the server before the count is checked again.
		SystemClock.sleep(500);
		assertEquals(1, Run.reports("/registerGcmID/", "id", id));

		// A registration the ad server refuses (no id: 400) leaves the device unregistered.
		SharedPreferenceUtil.putbooleanSharedPreference(app, "isGCM", false);
		// An empty id is refused by the server, so isGCM stays false after this call.
		GCM_Utils.RegisterDevice(app, new GCM(app, ""));
		assertFalse(SharedPreferenceUtil.getbooleanSharedPreference(app, "isGCM"));
	}

	@Test
	public void aNotificationPushIsPostedAndItsTapRunsTheAd() {
		int clicks = Run.reports("/pushClick/", "adIDX", "401");
		deliver(push("401", "1", "com.example.push.one"));
		Run.until(() -> shadowOf(notifications).getNotification(455444) != null);
		Notification n = shadowOf(notifications).getNotification(455444);
		// Tapping the notification starts PushNotiService, not an activity.
		assertEquals(PushNotiService.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// Creating the service removes the notification and runs the ad.
		Robolectric.buildService(PushNotiService.class).create();
		assertNull(shadowOf(notifications).getNotification(455444));
		assertPushAdRan("401", "com.example.push.one", clicks);

		// With des set to IN, the notification opens the Splash screen instead of the service.
		deliver(push("402", "1", "com.example.push.one").putExtra("des", "IN"));
		Run.until(() -> shadowOf(notifications).getNotification(455444) != null);
		Intent opens = shadowOf(shadowOf(notifications).getNotification(455444).contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void aPopupPushShowsTheOverlayWhoseTapRunsTheAd() {
		int clicks = Run.reports("/pushClick/", "adIDX", "403");
		deliver(push("403", "2", "com.example.push.two"));
		final Intent[] started = new Intent[1];
		Run.until(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(PushPopupService.class.getName(), started[0].getComponent().getClassName());
		PushPopupService popup = Robolectric.buildService(PushPopupService.class).create().get();
		// The overlay root's first child is the box whose child 0 runs the ad.
		ViewGroup box = (ViewGroup) ((ViewGroup) lastWindow(popup)).getChildAt(0);
		box.getChildAt(0).performClick();
		assertPushAdRan("403", "com.example.push.two", clicks);
		assertTrue(shadowOf(popup).isStoppedBySelf());

		PushPopupService another = Robolectric.buildService(PushPopupService.class).create().get();
		((ViewGroup) ((ViewGroup) lastWindow(another)).getChildAt(0)).getChildAt(2).performClick();
		assertTrue(shadowOf(another).isStoppedBySelf());
	}

	@Test
	public void aFloatingIconPushRunsTheAdOnATap() {
		int clicks = Run.reports("/pushClick/", "adIDX", "404");
		deliver(push("404", "3", "com.example.push.three"));
		final Intent[] started = new Intent[1];
		Run.until(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(PushCircleService.class.getName(), started[0].getComponent().getClassName());
		PushCircleService circle = Robolectric.buildService(PushCircleService.class).create().get();
		View icon = lastWindow(circle);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, count as a tap on the floating icon.
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertPushAdRan("404", "com.example.push.three", clicks);
		assertTrue(shadowOf(circle).isStoppedBySelf());
	}

	@Test
	public void anAdPushGoesStraightToTheAdAndIgnoredPushesDoNothing() {
		int clicks = Run.reports("/pushClick/", "adIDX", "405");
		deliver(push("405", "5", "com.example.push.five"));
		assertPushAdRan("405", "com.example.push.five", clicks);

		BnA.gcmMsg = null;
		// pushIDX "0" is ignored, so gcmMsg stays null.
		deliver(push("0", "5", "com.example.push.five"));
		assertNull(BnA.gcmMsg);

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.push.six";
		// Pushing an app that is already installed posts nothing, opens nothing and reports no
		// click.
		shadowOf(app.getPackageManager()).installPackage(installed);
		deliver(push("406", "1", "com.example.push.six"));
		SystemClock.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(notifications).getNotification(455444));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(Run.reports("/pushClick/", "adIDX", "406") > 0);
	}
}
