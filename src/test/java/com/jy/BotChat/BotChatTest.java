/*
 * Tests the bot chat room. openRoom stores character 1, a room for it and one earlier talk, marks
 * the room as the top activity and launches it with otherIdx 1. Sending a line shows it, then
 * stores and shows the server's answer. A flagged line is answered from RE_FUCK without the
 * server, and an empty one adds no row. Receiver posts notification 1234 only when the room is not
 * on top. The last test covers fuck.is_fuck directly.
 */
package com.jy.BotChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.DB.t_char;
import com.jy.DB.t_talk;
import com.jy.bingsoo.R;
import com.jy.bingsoo.Run;
import com.jy.bingsoo.Splash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BotChatTest {
	static final List<String> HANEUL_LINES = Arrays.asList("응, 나도 그렇게 생각해", "오늘 뭐 했어?", "하늘 보러 갈래?");
	static final List<String> RE_FUCK = Arrays.asList("뭐라고??", "다시 말해봐 ㅡㅡ", "말 심하게 하네 ㅠ", "그만해!", "싫어", "잘못보낸거아니지?", "실망이야...", "이럴줄 몰랐네");
	Context app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Character 1 of the stub catalogue with its room, and the room open on top. */
	bot_chating_room openRoom() {
		t_char c = new t_char();
		c.idx = 1;
		c.name = "하늘";
		c.image = c.bigImage = "http://app-server.example/img/char1.png";
		c.talk = c.str = c.uploader = "하늘";
		Run.db().insert_character(new ArrayList<t_char>(Collections.singletonList(c)));
		Run.db().insert_room(c.image, c.name, 1);
		Run.db().insert_talk(Run.db().get_room().get(0).idx, "예전 대답", 0);
		// Marking the room as the top task is what keeps Receiver from posting a notification
		// during the room tests.
		top(bot_chating_room.class.getName());
		return Robolectric.buildActivity(bot_chating_room.class, new Intent(app, bot_chating_room.class).putExtra("otherIdx", 1)).setup().get();
	}

	static void top(String activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.jy.bingsoo", activity);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	static String line(bot_chating_room room, int i) {
		LinearLayout bottom = (LinearLayout) room.findViewById(R.id.bottom);
		TextView recv = (TextView) bottom.getChildAt(i).findViewById(R.id.recv_talk);
		// A row holds either a recv_talk view for an answer or a send view for a sent line. The
		// text of whichever exists is returned.
		return (recv != null ? recv : (TextView) bottom.getChildAt(i).findViewById(R.id.send)).getText().toString();
	}

	void send(bot_chating_room room, String text) {
		((EditText) room.findViewById(R.id.editText1)).setText(text);
		room.findViewById(R.id.send).performClick();
	}

	@Test
	public void aLineAndTheServersAnswerAreStoredAndShown() {
		bot_chating_room room = openRoom();
		assertEquals("하늘", ((TextView) room.findViewById(R.id.top_name)).getText().toString());
		assertEquals("예전 대답", line(room, 0));

		send(room, "안녕");
		assertEquals("안녕", line(room, 1));
		final LinearLayout bottom = (LinearLayout) room.findViewById(R.id.bottom);
		// Waits for three rows and three stored talks (the earlier one, the sent line and the
		// answer), since the answer arrives asynchronously.
		Run.until(() -> bottom.getChildCount() == 3 && Run.db().get_talk(room.room.idx).size() == 3);
		assertTrue(HANEUL_LINES.contains(line(room, 2)));

		List<t_talk> talk = Run.db().get_talk(room.room.idx);
		// get_talk returns the newest talk first: the answer at index 0 with mode 0, then the sent
		// line with mode 1.
		assertEquals(0, talk.get(0).mode);
		assertEquals(line(room, 2), talk.get(0).talk);
		// The room's last_talk is updated to the answer.
		assertEquals(line(room, 2), Run.db().get_room().get(0).last_talk);
		assertEquals(1, talk.get(1).mode);
		assertEquals("안녕", talk.get(1).talk);
		assertNull(shadowOf(notifications).getNotification(1234));
	}

	@Test
	public void aFlaggedLineGetsAReplyWithoutAskingTheServerAndAnEmptyOneOnlyToasts() {
		bot_chating_room room = openRoom();
		send(room, "");
		// Only the earlier talk's row remains, so an empty line adds nothing.
		assertEquals(1, ((LinearLayout) room.findViewById(R.id.bottom)).getChildCount());
		send(room, "참 수");
		// Shown at once, with no server round trip.
		assertTrue(RE_FUCK.contains(line(room, 2)));
	}

	@Test
	public void theReceiverNotifiesOnlyOutsideTheRoom() {
		Intent answer = new Intent(app, Receiver.class).putExtra("answered", "안녕!").putExtra("name", "하늘").putExtra("idx", 1);
		top(bot_chating_room.class.getName());
		new Receiver().onReceive(app, answer);
		assertNull(shadowOf(notifications).getNotification(1234));

		// With MainActivity on top, the same answer is posted as notification 1234, and tapping it
		// opens Splash.
		top("com.jy.bingsoo.MainActivity");
		new Receiver().onReceive(app, answer);
		Notification n = shadowOf(notifications).getNotification(1234);
		assertEquals("하늘", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("안녕!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void flaggedWordsAreFoundWithSpacesButCaseMatters() {
		// The spaced form is flagged while the uppercase joined form is not, so matching ignores
		// spaces but is case-sensitive.
		assertTrue(fuck.is_fuck("be head ing"));
		assertFalse(fuck.is_fuck("BEHEADING"));
		assertFalse(fuck.is_fuck("안녕 하늘"));
		assertFalse(fuck.is_fuck(""));
	}
}
