/*
 * Checks the keyword matcher over lists of terms. Plain text matches anywhere in any term, and a
 * bare initial consonant in the keyword matches any syllable that starts with it, in order.
 */
package com.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundSearcherTest {
	@Test
	public void matchesPlainTextAnywhereInAnyTerm() {
		assertTrue(SoundSearcher.matchString(new String[] { "sea", "바다" }, "다"));
		assertTrue(SoundSearcher.matchString(new String[] { "하늘", "sky" }, "ky"));
	}

	@Test
	public void initialConsonantsStandForTheirSyllables() {
		assertTrue(SoundSearcher.matchString(new String[] { "가나다" }, "ㄱㄴ"));
		assertTrue(SoundSearcher.matchString(new String[] { "가나다" }, "나ㄷ"));
		// Order counts: ㄴ followed by ㄱ is not found in 가나다.
		assertFalse(SoundSearcher.matchString(new String[] { "가나다" }, "ㄴㄱ"));
	}

	@Test
	public void noMatchWhenNoTermHoldsTheKeyword() {
		assertFalse(SoundSearcher.matchString(new String[] { "하늘", "sky" }, "바다"));
		// The reverse does not hold: a consonant in the term does not match a full syllable in the
		// keyword.
		assertFalse(SoundSearcher.matchString(new String[] { "ㄱ" }, "가"));
		assertFalse(SoundSearcher.matchString(new String[] { "가" }, "가나"));
	}
}
