/*
 * Copies a bundled asset into the app's files directory in 8 KB chunks and makes the copy readable
 * by everyone. On any failure the partly written file is deleted and false is returned; the
 * streams are closed in finally either way.
 */
package com.obnero.support.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ResUtil {

	/**
	 * Copies the asset assetName to fileName in the app's files dir, readable by others so the
	 * package installer can open it. False when the asset is missing or the copy fails.
	 */
	public static boolean copyFromAssetsToApkfiles(Context context, String assetName, String fileName) {
		InputStream in = null;
		OutputStream out = null;
		File target = new File(context.getFilesDir(), fileName);
		try {
			in = context.getAssets().open(assetName);
			// FileOutputStream truncates an existing file, so a second copy replaces the first.
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			target.setReadable(true, false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partial copy, so a later caller never finds a truncated file.
			target.delete();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
