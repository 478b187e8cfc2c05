package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the analytics SDK the app reports to: it keeps the calls the app makes and
 * sends nothing anywhere.
 */
public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
