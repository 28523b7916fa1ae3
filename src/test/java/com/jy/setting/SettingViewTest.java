/*
 * Drives the settings tab: the heart count, the market, notice, language and mail rows, the two
 * one-time events and offer-wall rewards. Each test starts the app and switches to the settings
 * tab. Hearts are read from the heart_cnt label and from the "coin" preference, which counts as 3
 * when it is unset.
 */
package com.jy.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.igaworks.IgawCommon;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.interfaces.IgawRewardItem;
import com.jy.LiveChat.pop_choose_star;
import com.jy.bingsoo.MainActivity;
import com.jy.bingsoo.R;
import com.jy.bingsoo.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingViewTest {
	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	MainActivity main;

	/**
	 * A reward item handed to the app's reward listener; given records whether the app confirmed
	 * the item through didGiveRewardItem.
	 */
	static class Reward implements IgawRewardItem {
		final int quantity;
		boolean given;

		Reward(int quantity) {
			this.quantity = quantity;
		}

		public int getRewardQuantity() {
			return quantity;
		}

		public void didGiveRewardItem() {
			given = true;
		}
	}

	@Before
	public void openSettings() {
		main = Run.start();
		main.findViewById(R.id.tab_setting).performClick();
		// Runs the queued work of the tab switch so that the settings view is shown and filled
		// before any test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String hearts() {
		return ((TextView) main.findViewById(R.id.heart_cnt)).getText().toString();
	}

	void clickRow(int id) {
		main.settingView.getView().findViewById(id).performClick();
	}

	/**
	 * Opens the event list and picks item which: 0 gives the story link and 1 the store page.
	 * Returns the Intent the app started for it.
	 */
	Intent pickEvent(int which) {
		clickRow(R.id.event);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void rowsShowTheHeartsOpenTheWallToastAndMail() {
		assertTrue(main.settingView.isVisible());
		assertFalse(main.friendView.isVisible());
		assertEquals("3", hearts());
		int walls = IgawAdpopcorn.openCount;
		clickRow(R.id.market);
		assertEquals(walls + 1, IgawAdpopcorn.openCount);
		clickRow(R.id.info);
		assertEquals("공지가 없습니다", ShadowToast.getTextOfLatestToast());
		clickRow(R.id.lengege);
		assertEquals("준비중입니다.", ShadowToast.getTextOfLatestToast());
		clickRow(R.id.mail);
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "feedback@app.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("[추가 요청 연예인]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text/plain", mail.getType());
	}

	/**
	 * Buys the first search result in the friends tab, then comes back to settings so that the
	 * label is refreshed from the spent coin.
	 */
	void buyInFriendsTab(String name) {
		main.findViewById(R.id.tab_friend).performClick();
		((EditText) main.friendView.getView().findViewById(R.id.search_keyword)).setText(name);
		main.friendView.getView().findViewById(R.id.find).performClick();
		((pop_choose_star) ShadowDialog.getLatestDialog()).star_gridView.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		main.findViewById(R.id.tab_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void heartsSpentInTheFriendsTabShowWhenSettingsIsOpenedAgain() {
		// Each purchase costs one heart: 3 becomes 2, then 1.
		buyInFriendsTab("별이");
		assertEquals("2", hearts());
		buyInFriendsTab("바다");
		assertEquals("1", hearts());
	}

	@Test
	public void eachEventGrantsItsHeartsOnceAndAlwaysOpensItsLink() {
		// The first pick of event 0 adds 2 hearts (3 to 5) and event 1 adds 1 (5 to 6); a repeat
		// only toasts and adds nothing, but the link is opened every time.
		Intent story = pickEvent(0);
		assertEquals("5", hearts());
		assertEquals("storylink", story.getData().getScheme());
		assertEquals("빙의톡", story.getData().getQueryParameter("post"));
		story = pickEvent(0);
		assertEquals("이미 참여하셨습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals("5", hearts());
		assertEquals("storylink", story.getData().getScheme());

		Intent market = pickEvent(1);
		assertEquals("6", hearts());
		assertEquals("market://details?id=com.jy.bingsoo", market.getDataString());
		market = pickEvent(1);
		assertEquals("이미 참여하셨습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(6, pref.getInt("coin", 3));
		assertEquals("market://details?id=com.jy.bingsoo", market.getDataString());
	}

	@Test
	public void anOfferWallRewardAddsHeartsOnlyForAPositiveQuantity() {
		Reward five = new Reward(5);
		Reward none = new Reward(0);
		// Quantity 5 is added to the default 3, giving 8. The zero-quantity item is neither added
		// nor confirmed.
		IgawCommon.rewardListener.onGetRewardInfo(true, "ok", new IgawRewardItem[] { five, none });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("8", hearts());
		assertEquals(8, pref.getInt("coin", 3));
		assertTrue(five.given);
		assertFalse(none.given);

		// The failure callback shows 4, the stored value, so it re-reads the coin without adding
		// any hearts.
		pref.edit().putInt("coin", 4).commit();
		IgawCommon.rewardListener.onGetRewardInfo(false, "fail", new IgawRewardItem[0]);
		assertEquals("4", hearts());
	}
}
