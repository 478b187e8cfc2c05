/*
 * Downloads an app's APK into the app's private files directory on a background thread and then
 * asks the installer to install it. The constructor marks the ApkItem as downloading and refreshes
 * the adapter, and run() performs the download. Results go back through a Handler, so the install
 * call and the adapter refresh run on the thread that built this object. On failure the partial
 * file is removed and the item's earlier state is restored.
 */
package com.obnero.appapi.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obnero.appapi.struct.ApkItem;
import com.obnero.appapi.ui.ApkAdapter;
import com.obnero.appapi.util.PackageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread {

	private Context context;
	private ApkItem apkItem;
	private ApkAdapter apkAdapter;
	/**
	 * The item's local state before the download; it is restored if the download fails.
	 */
	private int state;

	public DownloadThread(Context context, ApkItem apkItem, ApkAdapter apkAdapter) {
		this.context = context;
		this.apkItem = apkItem;
		this.apkAdapter = apkAdapter;
		// 记录Apk原来的状态
		state = apkItem.getLocalState();
		// 预状态，正在下载状态
		apkItem.setLocalState(-2);
		apkAdapter.notifyDataSetChanged();

	}

	@Override
	public void run() {
		super.run();
		downloadSpace(context, apkItem);
	}

	/**
	 * 下载Apk
	 * @param context
	 * @param apk
	 */
	public void downloadSpace(Context context, ApkItem apk) {

		String appFileName = apk.getPackageName() + ".apk";
		// Resolves to the same file that openFileOutput writes below, since both use the files
		// directory and the same name.
		File file = new File(context.getFilesDir() + File.separator + appFileName);
		BufferedInputStream bis = null;
		FileOutputStream out = null;
		try {

			if (apk != null) {

				if (file.exists()) {
					// Downloaded before: hand the saved file to the installer.
					apk.setLocalState(2);
					sendMessage(file, 1);
				} else {
					URL url = new URL(apk.getUrl());
					URLConnection conn = url.openConnection();
					conn.connect();
					bis = new BufferedInputStream(conn.getInputStream());
					// World-readable so that the installer, running outside this app, can read the
					// file from private storage.
					out = context.openFileOutput(appFileName, Context.MODE_WORLD_READABLE + Context.MODE_APPEND);
					byte[] b = new byte[1024];
					int k = 0;
					// read returns -1 at end of stream, which ends the loop; k is the number of
					// bytes read into b, at most 1024.
					while ((k = bis.read(b, 0, b.length)) > 0) {
						out.write(b, 0, k);
						out.flush();
					}
					apk.setLocalState(2);
					sendMessage(file, 1);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();

			if (file != null) {
				if (file.exists()) {
					// Removing the partial file matters because a later run treats any existing
					// file as complete and installs it directly.
					file.delete();
				}
			}

			apk.setLocalState(state);

			// A what of 2 makes the handler skip the install and only refresh the adapter.
			sendMessage(file, 2);

		} finally {
			try {
				if (null != bis) {
					bis.close();
				}
				if (null != out) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	

	private void sendMessage(File file, int what) {
		Message msg = new Message();
		msg.obj = file.getPath();
		msg.what = what;
		handler.sendMessage(msg);
	}



	/**
	 * Created during construction with the no-argument constructor, so it binds to the
	 * constructing thread's Looper, and that thread must have one.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 下载成功，开始安装
			case 1:
				String path = String.valueOf(msg.obj);
				PackageUtil.doInstall(context, path);
				break;

			default:
				break;
			}
			apkAdapter.notifyDataSetChanged();
		}
	};

}
