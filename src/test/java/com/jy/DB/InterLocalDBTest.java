/*
 * Exercises the local database wrapper under Robolectric by writing rooms, talk lines, ads and
 * characters through its insert and update calls and reading them back through its getters. Each
 * test builds its own wrapper on the Robolectric application. The assertions pin down ordering,
 * summing, the thirty-line limit and all-or-nothing batches, not just storage.
 */
package com.jy.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterLocalDBTest {
	InterLocalDB db = new InterLocalDB(RuntimeEnvironment.getApplication());

	/**
	 * Every field derives from idx, so character(2) has name "name2", price 20, gender 0 and
	 * uploader "up2". status is left at its default, which is why a fresh insert reads back as 0.
	 */
	static t_char character(int idx) {
		t_char c = new t_char();
		c.idx = idx;
		c.name = "name" + idx;
		c.price = idx * 10;
		c.image = "img" + idx;
		c.bigImage = "big" + idx;
		c.gender = idx % 2;
		c.talk = "talk" + idx;
		c.str = "str" + idx;
		c.uploader = "up" + idx;
		return c;
	}

	/**
	 * Moves the main looper's clock 5 ms forward so that each talk line gets a later time than the
	 * one before; the newest-first order checked below depends on that.
	 */
	static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
	}

	@Test
	public void roomsAreUpdatedClearedAndDeleted() {
		db.insert_room("thumb1", "하늘", 1);
		db.insert_room("thumb2", "바다", 2);
		// The two updates to room 1 add up: nolook becomes 2 + 3 = 5, last_talk takes the later
		// text, and room 2 keeps 0.
		db.updateRoom(1, "안녕", 2);
		db.updateRoom(1, "또 안녕", 3);
		t_room room = db.get_room().get(0);
		assertEquals("또 안녕", room.last_talk);
		assertEquals(5, room.nolook);
		assertEquals(0, db.get_room().get(1).nolook);

		db.updateNolookClear(1);
		assertEquals(0, db.get_room().get(0).nolook);
		db.deleteRoom(1);
		assertEquals(1, db.get_room().size());
		assertEquals("바다", db.get_room().get(0).other);
	}

	@Test
	public void talkComesNewestFirstThirtyAtMostAndSetsTheLastTalk() {
		db.insert_room("thumb", "하늘", 1);
		int room = db.get_room().get(0).idx;
		// 31 lines go in, one more than get_talk returns, so the oldest line (line0) drops out and
		// line1 is the last one returned.
		for (int i = 0; i < 31; i++) {
			db.insert_talk(room, "line" + i, i % 2);
			tick();
		}
		ArrayList<t_talk> talk = db.get_talk(room);
		assertEquals(30, talk.size());
		assertEquals("line30", talk.get(0).talk);
		assertEquals(0, talk.get(0).mode);
		assertEquals(-1, talk.get(0).ad_idx);
		assertEquals("line1", talk.get(29).talk);
		assertEquals("line30", db.get_room().get(0).last_talk);
		// A room index with no talk gives an empty list.
		assertEquals(0, db.get_talk(room + 1).size());
	}

	@Test
	public void anAdTalkKeepsItsAd() {
		db.insert_talk_ad(7, "광고 문구", "http://ad/img.png", 3);
		t_talk talk = db.get_talk(7).get(0);
		// An ad talk is stored with mode 10 and an ad_idx that points at its ad row, while a plain
		// talk gets ad_idx -1, as checked above.
		assertEquals(10, talk.mode);
		t_ad ad = db.get_ad(talk.ad_idx);
		assertEquals("http://ad/img.png", ad.image);
		assertEquals("광고 문구", ad.text);
		assertEquals(3, ad.mode);
	}

	@Test
	public void charactersAreInsertedBoughtAndDeletedAndABadBatchRollsBack() {
		db.insert_character(new ArrayList<t_char>(Arrays.asList(character(1), character(2))));
		assertEquals(2, db.get_character_count());
		t_char first = db.get_character().get(0);
		// get_character lists idx 2 before idx 1, so get(1) below is character 1.
		assertEquals(2, first.idx);
		assertEquals("up2", first.uploader);
		assertEquals("str2", first.str);
		assertEquals(0, first.status);

		db.purchaseChar(1);
		assertEquals(1, db.get_character().get(1).status);
		assertEquals(0, db.get_character().get(0).status);

		// This batch repeats idx 1 and the count stays at 2, so character 3 is not kept either: a
		// batch goes in whole or not at all.
		db.insert_character(new ArrayList<t_char>(Arrays.asList(character(3), character(1))));
		assertEquals(2, db.get_character_count());
		t_char noName = character(4);
		noName.name = null;
		// A null name fails the batch, and character 5 is rolled back with it.
		db.insert_character(new ArrayList<t_char>(Arrays.asList(character(5), noName)));
		assertEquals(2, db.get_character_count());

		db.deleteChar();
		assertEquals(0, db.get_character_count());
		assertTrue(db.get_character().isEmpty());
	}
}
