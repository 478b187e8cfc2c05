/*
 * Builds and starts intents for sharing text, scanning a QR code and speech input, and checks
 * whether any activity handles an action. The two result-returning starters deliver their answer
 * to the activity's onActivityResult under the given requestCode. isIntentAvailable can be called
 * first, since an action nothing answers makes startActivityForResult throw
 * ActivityNotFoundException.
 */
package com.obnero.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;

import com.obnero.express.Constant;

public class IntentUtil {

	public static void startShareTextIntent(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, title);
		// The flag lets a context that is not an Activity start the chooser.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/**
	 * True when some installed activity answers the action.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		Intent intent = new Intent(action);
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
		// ones an implicit start can reach.
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public static void startQrScannerActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(Constant.QR_SCAN_ACTION);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startVoiceRecognitionActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		activity.startActivityForResult(intent, requestCode);
	}
}
