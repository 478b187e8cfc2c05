/*
 * Loads the extra-app list in the background and caches each app's icon in private storage before
 * handing the list to AppActivity. doInBackground fetches the envelope through ApkInterface, then
 * downloads the icons one by one and checks isCancelled between downloads. onPostExecute passes
 * the envelope, or null after an AppApiException, to updateDate on the main thread. An icon that
 * fails to download is skipped without stopping the loop.
 */
package com.obnero.appapi.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obnero.appapi.datasource.ApkInterface;
import com.obnero.appapi.datasource.AppApiException;
import com.obnero.appapi.struct.ApkEnvelope;
import com.obnero.appapi.struct.ApkItem;
import com.obnero.appapi.ui.AppActivity;
import com.obnero.support.utils.LangUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取更多应用列表：后台从服务器取应用列表，并把每个应用的图标保存为 files 目录下的
 * <packageName>.png（ApkAdapter 从那里读取），完成后交给 AppActivity.updateDate，失败时为 null。
 */
public class GetMoreApkInfosTask extends AsyncTask<Void, Void, ApkEnvelope> {

	/**
	 * Used as both the connect timeout and the read timeout of each icon download, in
	 * milliseconds, so 20 seconds each.
	 */
	private static final int TIMEOUT_MS = 20000;

	private AppActivity activity;

	public GetMoreApkInfosTask(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ApkEnvelope doInBackground(Void... params) {
		ApkEnvelope apkEnvelope = null;
		try {
			apkEnvelope = new ApkInterface(activity).getApkListFromWeikd();
		} catch (AppApiException e) {
			e.printStackTrace();
			return null;
		}
		for (ApkItem item : apkEnvelope.getDatas()) {
			if (isCancelled()) {
				return null;
			}
			saveIcon(item);
		}
		return apkEnvelope;
	}

	@Override
	protected void onPostExecute(ApkEnvelope result) {
		super.onPostExecute(result);
		activity.updateDate(result);
	}

	/**
	 * 下载图标保存为 <packageName>.png；失败时不留下残缺文件，列表显示默认图标
	 */
	private void saveIcon(ApkItem item) {
		if (LangUtil.isNull(item.getIconUrl()) || LangUtil.isNull(item.getPackageName())) {
			return;
		}
		String fileName = item.getPackageName() + ".png";
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(item.getIconUrl()).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			in = connection.getInputStream();
			// openFileOutput rejects names holding a path separator
			out = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] b = new byte[1024];
			int k = 0;
			while ((k = in.read(b)) > 0) {
				out.write(b, 0, k);
			}
			// out is set to null only after the whole icon has been written and closed. The catch
			// block deletes the file only while out is still set, so a partial or unclosed file is
			// removed and a finished one is kept.
			out.close();
			out = null;
		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignore) {
				}
				new File(activity.getFilesDir(), fileName).delete();
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
