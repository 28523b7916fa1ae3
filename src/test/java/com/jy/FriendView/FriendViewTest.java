/*
 * Drives the friends tab of the main screen: the bought-friend list, the keyword search popup,
 * buying with hearts and the friend detail popup. Tests seed characters in the local database and
 * flags in default shared preferences, then call Run.start so that the tab reads them. Hearts are
 * the "coin" preference, which counts as 3 when it is unset. Reports to the app server arrive in
 * the background, so tests read the server's count before acting and wait for it to rise by one.
 */
package com.jy.FriendView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.jy.BotChat.bot_chating_room;
import com.jy.DB.t_char;
import com.jy.bingsoo.MainActivity;
import com.jy.bingsoo.R;
import com.jy.bingsoo.Run;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendViewTest {
	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * Fills only the fields that the list and the detail popup show; status stays at its default
	 * until purchaseChar sets it.
	 */
	static t_char character(int idx, String name) {
		t_char c = new t_char();
		c.idx = idx;
		c.name = name;
		c.image = c.bigImage = "http://app-server.example/img/char" + idx + ".png";
		c.talk = name + " talk";
		c.str = name;
		c.uploader = "up" + idx;
		return c;
	}

	/** Characters 1 and 2 bought in the DB before the app starts; only 1 has the preference flag. */
	FriendView startWithFriends() {
		Run.db().insert_character(new ArrayList<t_char>(Arrays.asList(character(1, "하늘"), character(2, "바다"), character(3, "별이"))));
		Run.db().purchaseChar(1);
		Run.db().purchaseChar(2);
		// The preference key is the character's idx as text; character 2 gets no flag, so it is
		// the one that should show the buy mark.
		pref.edit().putBoolean("1", true).commit();
		return Run.start().friendView;
	}

	void search(FriendView view, String keyword) {
		((EditText) view.getView().findViewById(R.id.search_keyword)).setText(keyword);
		view.getView().findViewById(R.id.find).performClick();
	}

	@Test
	public void listShowsFriendsWithTheBuyMarkOnlyWhereNotFlagged() {
		FriendView view = startWithFriends();
		// Character 3 is not bought, so it is not listed. Row 0 is character 2, so the higher idx
		// comes first.
		assertEquals(2, view.friend_Adapter.getCount());
		View row = view.friend_Adapter.getView(0, null, view.list);
		assertEquals("바다", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("바다 talk", ((TextView) row.findViewById(R.id.talk)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.purchase).getVisibility());
		assertEquals(View.GONE, view.friend_Adapter.getView(1, null, view.list).findViewById(R.id.purchase).getVisibility());

		// The view made again (detached and attached) lists each friend once.
		view.getFragmentManager().beginTransaction().detach(view).commit();
		view.getFragmentManager().executePendingTransactions();
		view.getFragmentManager().beginTransaction().attach(view).commit();
		view.getFragmentManager().executePendingTransactions();
		assertEquals(2, view.friend_Adapter.getCount());
	}

	@Test
	public void searchByInitialsShowsMatchesAndAnEmptyKeywordOnlyToasts() {
		// Nothing is seeded here, so the catalogue is whatever Splash filled in.
		FriendView view = Run.start().friendView;
		search(view, "");
		assertEquals("검색어를 입력하세요", ShadowToast.getTextOfLatestToast());
		// An empty keyword only toasts; the popup is never created, so the field stays null.
		assertNull(view.pop_choose_star);

		// The keyword is matched against the initial consonants of the names, so it finds the
		// single entry 가나다.
		search(view, "ㄱㄴ");
		assertTrue(view.pop_choose_star.isShowing());
		assertEquals(1, view.star_Adapter.getCount());
		assertEquals("가나다", view.star_Adapter.getItem(0).name);
	}

	@Test
	public void buyingSpendsAHeartMakesAFriendAndReportsIt() {
		FriendView view = Run.start().friendView;
		// Read before buying, so the wait below looks for exactly one more report.
		int reported = Run.count("purchaseChar", 2);
		search(view, "바다");
		view.pop_choose_star.star_gridView.performItemClick(null, 0, 0);
		SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		// The dialog shows a cost of 1 heart and the 3 hearts held, the default when "coin" is
		// unset.
		assertEquals("1 하트 소모/3하트 보유", ask.getContentText());
		ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

		// 3 - 1 = 2 hearts remain, the flag for character 2 is set, and exactly one character has
		// status 1.
		assertEquals(2, pref.getInt("coin", 3));
		assertTrue(pref.getBoolean("2", false));
		assertEquals(1, Run.db().get_character().stream().filter(c -> c.status == 1).count());
		assertEquals("바다", view.friend_Adapter.getItem(0).name);
		assertFalse(view.pop_choose_star.isShowing());
		Run.until(() -> Run.count("purchaseChar", 2) == reported + 1);

		// A second tap on the same character only says it is a friend already.
		search(view, "바다");
		view.pop_choose_star.star_gridView.performItemClick(null, 0, 0);
		assertEquals("이미 친구 입니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoHeartsNothingIsBoughtAndTheOfferWallOpens() {
		// Written before Run.start, so the app starts with no hearts.
		pref.edit().putInt("coin", 0).commit();
		FriendView view = Run.start().friendView;
		int walls = IgawAdpopcorn.openCount;
		search(view, "바다");
		view.pop_choose_star.star_gridView.performItemClick(null, 0, 0);
		// Confirming with no hearts opens the offer wall once, keeps the coin at 0 and adds no
		// friend.
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals("하트를 충전해주세요!", ShadowToast.getTextOfLatestToast());
		assertEquals(walls + 1, IgawAdpopcorn.openCount);
		assertEquals(0, pref.getInt("coin", 3));
		assertEquals(0, view.friend_Adapter.getCount());
	}

	@Test
	public void detailShowsTheFriendOpensNewsAndMakesTheChatRoomOnce() {
		FriendView view = startWithFriends();
		MainActivity main = (MainActivity) view.getActivity();
		// Position 1 is character 1, because the list shows character 2 first.
		view.list.performItemClick(null, 1, 1);
		pop_detail_friend detail = view.pop_detail_friend;
		assertEquals("하늘", detail.name.getText().toString());
		assertEquals("하늘 talk", detail.talk.getText().toString());
		assertEquals("올린이 : up1님", detail.writer.getText().toString());

		int reported = Run.count("news", 1);
		detail.news.performClick();
		Intent news = shadowOf(main).getNextStartedActivity();
		// The news button starts the news activity with the friend's name and closes the popup.
		assertEquals(news.class.getName(), news.getComponent().getClassName());
		assertEquals("하늘", news.getStringExtra("name"));
		assertFalse(detail.isShowing());
		Run.until(() -> Run.count("news", 1) == reported + 1);

		// Two rounds each start the chat room for character 1, yet only one room row exists
		// afterwards, so the second round reuses the room made by the first.
		for (int i = 0; i < 2; i++) {
			view.list.performItemClick(null, 1, 1);
			view.pop_detail_friend.talk_friend.performClick();
			Intent talk = shadowOf(main).getNextStartedActivity();
			assertEquals(bot_chating_room.class.getName(), talk.getComponent().getClassName());
			assertEquals(1, talk.getIntExtra("otherIdx", 0));
		}
		assertEquals(1, Run.db().get_room().size());
		assertEquals("하늘", Run.db().get_room().get(0).other);
	}
}
