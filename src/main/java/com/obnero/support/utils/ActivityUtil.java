/*
 * Reads the display height in pixels from the context's resources.
 */
package com.obnero.support.utils;

import android.content.Context;

public class ActivityUtil {

	/**
	 * 屏幕高度(像素)
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
