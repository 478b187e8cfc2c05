/*
 * String checks: emptiness that also treats the literal text null as empty, and whether text is
 * well-formed JSON.
 */
package com.obnero.support.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LangUtil {

	/**
	 * True for null, an empty or blank string, and the text "null".
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * True when the text parses as a JSON object or array.
	 */
	public static boolean isJson(String str) {
		if (isNull(str)) {
			return false;
		}
		String text = str.trim();
		try {
			// The first non-blank character picks the parser: [ means an array and anything else
			// an object, so a bare number or quoted string gives false.
			if (text.startsWith("[")) {
				new JSONArray(text);
			} else {
				new JSONObject(text);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
