/*
 * Maps each char of a string to a head letter using pinyin4j's readings, with one output slot per
 * char.
 */
package com.obnero.support.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin helpers built on pinyin4j.
 */
public class PinyinUtil {

	/**
	 * One head per character of str: the first letter of a Chinese character's pinyin (lower
	 * case, the first reading of a character with several), any other character as it is. For
	 * example "申通EMS" gives {"s", "t", "E", "M", "S"}.
	 */
	public static String[] getHeadByString(String str) {
		String[] heads = new String[str.length()];
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// pinyin4j gives null for a char that is not Chinese, and that char is then kept
			// unchanged; a character outside the Basic Multilingual Plane spans two chars and so
			// yields two entries.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyins != null && pinyins.length > 0)
				heads[i] = String.valueOf(pinyins[0].charAt(0));
			else
				heads[i] = String.valueOf(c);
		}
		return heads;
	}
}
