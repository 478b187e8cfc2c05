/*
 * Static helpers for screens: opening the editor for a record, showing or hiding the soft
 * keyboard, loading a remote image as a view background, and storing the logged-in User.
 * saveUserInfo and getUserInfo share one private preferences file and the same four keys, so
 * renaming a key in one requires the same change in the other.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obnero.express.Constant;
import com.obnero.express.R;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.User;
import com.obnero.support.utils.ImageUtil;
import com.obnero.support.utils.NetWorkUtil;

public class UiHelper {
	
	/**
	 * Preferences file name read and written by both saveUserInfo and getUserInfo.
	 */
	public static final String SAVA_USER_INFO_FILE_NAME = "sava_user_info_file_name";
	/**
	 * Opens the add/edit screen with tag 2 and the record under Constant.EXPRESS_VO. The add
	 * button elsewhere sends tag 1 with no record.
	 */
	public static void startAddExpressForEdit(Context context,
			Express expressinfo) {
		Intent goExpress = new Intent(context, AddExpressActivity.class);
		goExpress.putExtra(Constant.EXPRESS_VO,
				expressinfo);
		goExpress.putExtra(Constant.EXPRESS_DETAIL_TAG,
				Constant.EXPRESS_DETAIL_DOEDIT);
		context.startActivity(goExpress);
		// The toast is raised right after startActivity and names the record by its shortcode.
		Toast.makeText(context, "编辑跟踪记录"+expressinfo.getShortcode(), Toast.LENGTH_SHORT).show();
	}

	public static void hideSoftInput(Context c, View view) {
		// Any exception, such as a null view, is swallowed, and the keyboard is left as it was.
		try {
			InputMethodManager mInputMethodManager = (InputMethodManager) c
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(
					view.getWindowToken(), 0);

		} catch (Exception e) {
		}
	}

	public static void showSoftInput(Context c, View v) {
		// Failures are ignored here too, so a view that cannot take input simply gets no keyboard.
		try {
			InputMethodManager mInputMethodManager = (InputMethodManager) c
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager
					.showSoftInput(v, 0);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Fetches the image at url away from the main thread, then shows it as the view's background
	 * (R.drawable.error when it cannot be loaded).
	 */
	public static void showBackgroundFromUrl(final Context context, final View view, String url) {
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... urls) {
				// urls[0] is the single url handed to execute below; the work runs off the main
				// thread.
				return NetWorkUtil.getBitmapFromUrl(context, urls[0], R.drawable.error);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// onPostExecute runs on the UI thread, which is why the view is only touched here.
				view.setBackgroundDrawable(ImageUtil.bitmap2drawable(bitmap));
			}
		}.execute(url);
	}

	/**
	 * commit() writes synchronously on the calling thread.
	 */
	public static void saveUserInfo(Context context,User user){
		SharedPreferences settings = context.getSharedPreferences(SAVA_USER_INFO_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("check_id", user.getCheckId());
		editor.putString("cookie", user.getCookie());
		editor.putLong("login_time", user.getLoginTime());
		editor.putString("user_name", user.getUsername());
		editor.commit();
	}
	
	public static User getUserInfo(Context context){
		SharedPreferences settings = context.getSharedPreferences(SAVA_USER_INFO_FILE_NAME,
				Context.MODE_PRIVATE);
		User user = new User();
		// Missing keys give empty strings and a login time of 0, so a user who was never saved
		// still comes back as a non-null User with empty fields.
		user.setCheckId(settings.getString("check_id", ""));
		user.setCookie(settings.getString("cookie", ""));
		user.setLoginTime(settings.getLong("login_time", 0));
		user.setUsername(settings.getString("user_name", ""));
		return user;
	}

}
