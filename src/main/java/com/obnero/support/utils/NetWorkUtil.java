/*
 * Checks connectivity through ConnectivityManager and fetches an image over HTTP with a fallback
 * drawable. Both checks share getActiveNetworkInfo, which yields null when there is no manager or
 * no active network, so each check then answers false.
 */
package com.obnero.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkUtil {

	private static final int TIMEOUT_MS = 20000;

	public static boolean hasActiveNetwork(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConntection(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * The image at url, or the drawable defaultResId when it cannot be fetched or decoded.
	 */
	public static Bitmap getBitmapFromUrl(Context context, String url, int defaultResId) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		try {
			// Blocking network I/O, which Android forbids on the main thread, so this must be
			// called from a background thread.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			// Connect and read each get 20 s, so one call may block for about 40 s before it falls
			// back.
			connection.setReadTimeout(TIMEOUT_MS);
			InputStream in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// decodeStream also returns null for bytes that are not an image, so that case takes the
		// default too.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), defaultResId);
		}
		return bitmap;
	}
}
