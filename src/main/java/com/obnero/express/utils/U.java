/*
 * Clears the app's cache directory by walking it depth first.
 */
package com.obnero.express.utils;

import android.content.Context;

import java.io.File;

/**
 * 杂项工具。
 */
public class U {

	/**
	 * 删除应用缓存目录下的所有文件和子目录，缓存目录本身保留。
	 */
	public static void deleteCacheFiles(Context context) {
		File cacheDir = context.getCacheDir();
		if (cacheDir != null) {
			deleteChildren(cacheDir);
		}
	}

	private static void deleteChildren(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null when dir is not a directory or cannot be read, which ends that
		// branch.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children go first because File.delete does not remove a directory that still has
				// entries.
				deleteChildren(file);
			}
			file.delete();
		}
	}
}
