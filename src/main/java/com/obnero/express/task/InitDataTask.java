/*
 * Prepares data at start-up in a fixed order: the database is unpacked before the city list is
 * built from DbInterface. An unzip failure is only logged, so the later steps still run against
 * whatever database file exists.
 */
package com.obnero.express.task;

import android.content.Context;
import android.util.Log;

import com.obnero.express.ExpressApplication;
import com.obnero.express.database.DbConstant;
import com.obnero.express.database.DbInterface;
import com.obnero.express.ui.SettingHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 启动时准备数据：第一次运行时把assets中的数据库解压到DbConstant.DB_PATH，读取设置，
 * 再把省市列表放进ExpressApplication。每个阶段都通知监听器。
 */
public class InitDataTask extends ListenerTask {

	private static final String TAG = "InitDataTask";

	public InitDataTask(Context context, OnTaskExecuteListener listener) {
		super(context, listener);
	}

	@Override
	protected Object work() {
		// The check uses the full database path, so an existing database is never overwritten.
		// Deleting that file makes the next start unpack it again.
		if (!new File(DbConstant.FULL_DB_PATH).exists()) {
			try {
				unzipDatabase();
			} catch (IOException e) {
				Log.e(TAG, "unzip " + DbConstant.ZIP_NAME + " failed", e);
			}
		}
		SettingHelper.initSettings(context);
		ExpressApplication application = (ExpressApplication) context.getApplicationContext();
		application.setCityContainer(DbInterface.buildProvinceAndCityList(context));
		return null;
	}

	/**
	 * 解压assets中的数据库到DbConstant.DB_PATH。
	 */
	private void unzipDatabase() throws IOException {
		File dir = new File(DbConstant.DB_PATH);
		dir.mkdirs();
		ZipInputStream zip = new ZipInputStream(context.getAssets().open(DbConstant.ZIP_NAME));
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					// Only the last name part of each entry is kept, so every file lands directly
					// in DB_PATH and entry folders are flattened. Directory entries are skipped.
					copy(zip, new File(dir, new File(entry.getName()).getName()));
				}
			}
		} finally {
			zip.close();
		}
	}

	private static void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
		}
	}
}
