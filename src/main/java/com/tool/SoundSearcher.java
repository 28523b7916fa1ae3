package com.tool;

/**
 * Keyword search that also takes Hangul initial consonants: "ㄱㄴ" finds "가나다", since each
 * consonant stands for any syllable that starts with it.
 */
public class SoundSearcher {
	private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	private static final char FIRST_SYLLABLE = 0xAC00;
	private static final char LAST_SYLLABLE = 0xD7A3;
	// Each initial consonant covers 21 vowels times 28 finals.
	private static final int SYLLABLES_PER_INITIAL = 21 * 28;

	/** True when any of the terms holds the keyword. */
	public static boolean matchString(String[] terms, String keyword) {
		for (String term : terms) {
			if (matchString(term, keyword)) return true;
		}
		return false;
	}

	public static boolean matchString(String value, String keyword) {
		for (int start = 0; start + keyword.length() <= value.length(); start++) {
			int i = 0;
			while (i < keyword.length() && matchChar(value.charAt(start + i), keyword.charAt(i))) i++;
			if (i == keyword.length()) return true;
		}
		return false;
	}

	private static boolean matchChar(char value, char key) {
		if (value == key) return true;
		int initial = INITIALS.indexOf(key);
		return initial >= 0 && value >= FIRST_SYLLABLE && value <= LAST_SYLLABLE
				&& (value - FIRST_SYLLABLE) / SYLLABLES_PER_INITIAL == initial;
	}
}
