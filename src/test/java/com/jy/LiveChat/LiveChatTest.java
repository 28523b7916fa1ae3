/*
 * Runs the live chat lobby and rooms end to end against the chat server. The app talks through the
 * static socket and flags in soket_make_jyk, while each Other acts as a second device with its own
 * socket.io client that emits events and queues the ones it hears. Before each test, two
 * characters are bought, the live tab is opened and the test waits until the lobby listens; after
 * it, every Other disconnects. Server events only reach either side while the main looper is
 * idled, so most steps wait through Run.until or Other.await rather than checking at once.
 */
package com.jy.LiveChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.DB.t_char;
import com.jy.bingsoo.MainActivity;
import com.jy.bingsoo.R;
import com.jy.bingsoo.Run;
import com.jy.socket.soket_make_jyk;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {
	/** Another user of the chat server, played by a socket.io client of its own. */
	static class Other {
		final SocketIOClient client;
		final LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
		/**
		 * Started by the field initializer, before the constructor body runs; the constructor may
		 * replace it with a fresh attempt.
		 */
		Future<SocketIOClient> connecting = connect();

		Other() throws Exception {
			// The client is read only after some attempt is done, so get() does not block on a
			// connect that stalled.
			untilRetrying(() -> connecting.isDone(), () -> {
				connecting.cancel(true);
				connecting = connect();
			});
			client = connecting.get();
			// Each listener queues the pair [event name, first JSON argument]; await matches on
			// the name.
			for (final String event : new String[] { "roomJoined", "joinRefused", "msgFromRoom", "newChallenger", "someOneLeft", "walkout" }) {
				client.on(event, (args, ack) -> events.add(new Object[] { event, args.optJSONObject(0) }));
			}
		}

		/** Another device: a client of its own, not the app's. Its callbacks come through the main looper. */
		static Future<SocketIOClient> connect() {
			return SocketIOClient.connect(new AsyncHttpClient(new AsyncServer()), soket_make_jyk.SOKET_IP, (ex, c) -> { });
		}

		/**
		 * Idles the main looper so the client's callbacks run, then polls the queue for up to 15 s
		 * before failing. Events with other names that are met while waiting are taken off the
		 * queue and not seen again.
		 */
		JSONObject await(String event) throws Exception {
			long end = System.currentTimeMillis() + 15000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Object[] e = events.poll(20, TimeUnit.MILLISECONDS);
				if (e != null && e[0].equals(event)) return (JSONObject) e[1];
			}
			throw new AssertionError("no " + event);
		}

		void emit(String event, String... pairs) throws Exception {
			JSONArray args = new JSONArray();
			// Pairs are read two at a time as key and value, and each pair becomes its own JSON
			// object in the array, so two pairs send two objects, not one. An odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < pairs.length; i += 2) args.put(new JSONObject().put(pairs[i], pairs[i + 1]));
			client.emit(event, args);
		}

		/** Makes a room with character 1 and answers its name. */
		String make(String max) throws Exception {
			emit("makeRoom", "title", "다른 방", "maxNumber", max, "characterCode", "1");
			return await("roomJoined").getString("roomName");
		}
	}

	/**
	 * Waits up to 5 s for a socket.io connect; when it has not come, retries once and waits as usual.
	 * AndroidAsync 2.1.3 now and then takes the server's connect packet as the upgrade response's body
	 * and never calls back; a second connect gets through.
	 */
	static void untilRetrying(BooleanSupplier connected, Runnable retry) throws InterruptedException {
		// After the 5 s wait and one retry, Run.until allows up to 15 s more before failing.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (connected.getAsBoolean()) return;
			Thread.sleep(20);
		}
		System.out.println("LiveChatTest: socket.io connect lost, retrying");
		retry.run();
		Run.until(connected);
	}

	ArrayList<Other> others = new ArrayList<Other>();
	MainActivity main;
	LiveView lobby;

	Other other() throws Exception {
		Other o = new Other();
		others.add(o);
		return o;
	}

	@Before
	public void startWithTwoFriendsInTheLobby() throws Exception {
		// The socket is static and outlives the previous test, so it is closed and cleared to make
		// the app connect anew.
		if (soket_make_jyk.client_socket != null) soket_make_jyk.client_socket.disconnect();
		soket_make_jyk.client_socket = null;
		ArrayList<t_char> chars = new ArrayList<t_char>();
		for (String name : Arrays.asList("하늘", "바다")) {
			t_char c = new t_char();
			// Indexes come from the list size, giving 1 and 2 in the order the names are listed.
			c.idx = chars.size() + 1;
			c.name = name;
			c.image = c.bigImage = "http://app-server.example/img/char" + c.idx + ".png";
			c.talk = c.str = c.uploader = name;
			chars.add(c);
		}
		Run.db().insert_character(chars);
		Run.db().purchaseChar(1);
		Run.db().purchaseChar(2);
		main = Run.start();
		lobby = main.liveView;
		main.findViewById(R.id.tab_live).performClick();
		// listening is set once the lobby is connected; a stalled first try is retried through the
		// refresh button.
		untilRetrying(() -> lobby.listening != null, () -> main.findViewById(R.id.refresh).performClick());
	}

	@After
	public void closeOthers() {
		// Disconnects each Other so the server drops its user before the next test.
		for (Other o : others) o.client.disconnect();
	}

	/** Picks the first friend (바다, 2) in the character popup, then follows the app into its room. */
	live_chating_room chooseAndEnter() {
		lobby.pop_choose_star.star_gridView.performItemClick(null, 0, 0);
		final Intent[] next = new Intent[1];
		// The room activity starts only after the server answers, so the started Intent is polled
		// for and then used to build the room.
		Run.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(live_chating_room.class, next[0]).setup().get();
	}

	live_chating_room makeRoom() {
		main.findViewById(R.id.make_room).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.room_title)).setText("우리 방");
		EditText max = (EditText) ask.findViewById(R.id.room_max);
		// The field takes at most 9 digits, so the 11 nines read back as 9.
		max.setText("99999999999");
		assertEquals("999999999", max.getText().toString());
		max.setText("3");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's click handling finish before the character popup is used.
		shadowOf(Looper.getMainLooper()).idle();
		return chooseAndEnter();
	}

	live_chating_room join(final String roomName) {
		// The room reaches the lobby list through a server event, so the test waits for it before
		// clicking.
		Run.until(() -> position(roomName) >= 0);
		lobby.list.performItemClick(null, position(roomName), 0);
		return chooseAndEnter();
	}

	/**
	 * Linear search of the lobby's rooms by name; -1 when the room is not listed.
	 */
	int position(String roomName) {
		for (int i = 0; i < lobby.liveDatas.size(); i++) if (lobby.liveDatas.get(i).roomName.equals(roomName)) return i;
		return -1;
	}

	static void send(live_chating_room room, String text) {
		((EditText) room.findViewById(R.id.editText1)).setText(text);
		room.findViewById(R.id.send).performClick();
	}

	@Test
	public void theMasterTalksWithAJoinerKicksThemAndLeavesWithBackTwice() throws Exception {
		live_chating_room room = makeRoom();
		// The creator is the master, not a joiner, and the user list holds only itself.
		assertTrue(soket_make_jyk.is_oner);
		assertFalse(soket_make_jyk.is_join);
		assertEquals(1, room.chating_user_item.size());

		Other other = other();
		// The Other joins as character 1; the sid in its roomJoined reply identifies it in the
		// app's user list.
		other.emit("joinRoom", "roomName", soket_make_jyk.roomName, "characterCode", "1");
		String otherId = other.await("roomJoined").getString("sid");
		Run.until(() -> room.chating_user_item.size() == 2);
		assertEquals("상대가 들어왔습니다.", ShadowToast.getTextOfLatestToast());

		// Empty text only toasts and sends nothing.
		send(room, "");
		assertEquals("글을 입력해주세요", ShadowToast.getTextOfLatestToast());
		send(room, "안녕");
		JSONObject heard = other.await("msgFromRoom");
		assertEquals("안녕", heard.getString("msg"));
		// The app sends the character it chose, 2, as a number.
		assertEquals(2, heard.getInt("characterCode"));

		other.emit("msgToRoom", "roomName", soket_make_jyk.roomName, "msg", "반가워", "characterCode", "1");
		final LinearLayout bottom = (LinearLayout) room.findViewById(R.id.bottom);
		// One child is the app's own line, the other is the received line, which is added second
		// at index 1.
		Run.until(() -> bottom.getChildCount() == 2);
		assertEquals("반가워", ((TextView) bottom.getChildAt(1).findViewById(R.id.recv_talk)).getText().toString());
		assertEquals("하늘", ((TextView) bottom.getChildAt(1).findViewById(R.id.name)).getText().toString());

		room.findViewById(R.id.side_btn).performClick();
		assertEquals("바다", room.pop_chat_side.bangjang_name.getText().toString());
		// The order of the user list is not fixed, so the Other's row is found by its userCode.
		int otherRow = room.chating_user_item.get(0).getUserCode().equals(otherId) ? 0 : 1;
		View mine = room.chating_user_Adapter.getView(1 - otherRow, null, room.pop_chat_side.list);
		View theirs = room.chating_user_Adapter.getView(otherRow, null, room.pop_chat_side.list);
		assertEquals("(나) 바다", ((TextView) mine.findViewById(R.id.name)).getText().toString());
		// As master, the app hides the kick button on its own row and shows it on the other user's
		// row.
		assertEquals(View.GONE, mine.findViewById(R.id.get_out_user).getVisibility());
		assertEquals("하늘", ((TextView) theirs.findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.get_out_user).getVisibility());

		room.pop_chat_side.list.performItemClick(null, otherRow, otherRow);
		// Confirming the kick emits walkout with the Other's sid, and the app drops that user,
		// leaving 1.
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals(otherId, other.await("walkout").getString("userCode"));
		Run.until(() -> room.chating_user_item.size() == 1);

		// The first back press only warns; the second finishes the room.
		room.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("한번더 누르면 방을 나갑니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(room.isFinishing());
		room.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(room.isFinishing());
	}

	@Test
	public void afterTheConnectionDropsSendingAndBackTwiceStillWork() throws Exception {
		live_chating_room room = makeRoom();
		// With the socket dropped, sending still adds the app's own line to bottom without
		// failing, and two back presses still finish.
		soket_make_jyk.client_socket.disconnect();
		send(room, "안녕");
		assertEquals(1, ((LinearLayout) room.findViewById(R.id.bottom)).getChildCount());
		room.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		room.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(room.isFinishing());
	}

	@Test
	public void aJoinerBecomesMasterWhenTheMasterLeaves() throws Exception {
		Other master = other();
		// The Other makes a room for up to 4 users, so the app can join as second.
		String roomName = master.make("4");
		live_chating_room room = join(roomName);
		assertTrue(soket_make_jyk.is_join);
		assertFalse(soket_make_jyk.is_oner);
		assertEquals(2, room.chating_user_item.size());

		master.emit("leaveRoom", "roomName", roomName);
		// When the master leaves, the joiner is promoted: is_oner turns true, masterId equals its
		// own sid and the list shrinks to 1.
		Run.until(() -> soket_make_jyk.is_oner);
		assertEquals(soket_make_jyk.sid, soket_make_jyk.masterId);
		assertTrue(ShadowToast.showedToast("방장이 되었습니다. 강퇴권한이 생겼습니다."));
		assertEquals(1, room.chating_user_item.size());
	}

	@Test
	public void aKickedUserIsToldAndLeaves() throws Exception {
		Other master = other();
		String roomName = master.make("4");
		live_chating_room room = join(roomName);
		// A walkout naming the app's own sid finishes the room activity with a toast.
		master.emit("walkout", "roomName", roomName, "userCode", soket_make_jyk.sid);
		Run.until(() -> room.isFinishing());
		assertEquals("강퇴당했습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFullRoomIsMarkedAndRefused() throws Exception {
		Other master = other();
		// A limit of 2 fills the room once one more Other joins.
		final String roomName = master.make("2");
		other().emit("joinRoom", "roomName", roomName, "characterCode", "2");
		master.await("newChallenger");
		// currentNumber is a string; at 2 of 2, the row shows the is_talk mark and the text
		// "(current/max) title".
		Run.until(() -> position(roomName) >= 0 && lobby.liveDatas.get(position(roomName)).currentNumber.equals("2"));
		View row = lobby.live_Adapter.getView(position(roomName), null, lobby.list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.is_talk).getVisibility());
		assertEquals("(2/2) 다른 방", ((TextView) row.findViewById(R.id.talk)).getText().toString());

		// Entering a full room is refused by the server, which the app reports as a toast.
		lobby.list.performItemClick(null, position(roomName), 0);
		lobby.pop_choose_star.star_gridView.performItemClick(null, 0, 0);
		Run.until(() -> "입장할 수 없는 방입니다.".equals(ShadowToast.getTextOfLatestToast()));
	}
}
