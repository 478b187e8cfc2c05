/*
 * Shared Robolectric helpers for the app tests. useTestDatabase must run before any screen opens,
 * because it starts StubServer and rewrites DbConstant's static paths. startApp runs MainActivity
 * and builds MenuActivity from the intent MainActivity starts, and idleUntil polls the main looper
 * so work finished on background threads can post its results.
 */
package com.obnero.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.obnero.express.database.DbConstant;
import com.obnero.express.ui.MenuActivity;
import com.obnero.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a person would: the stand-in server up, the database in the test app's
 * own folder, MainActivity run until it opens the menu.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Runs MainActivity until its InitDataTask opens the menu, and returns the menu screen. */
	public static MenuActivity startApp() {
		useTestDatabase();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first activity MainActivity starts is taken to be the menu, and its intent, with
		// whatever extras it carries, builds MenuActivity.
		Intent menu = nextStartedActivity(main);
		return Robolectric.buildActivity(MenuActivity.class, menu).setup().get();
	}

	/** Starts the stand-in server and points DbConstant at the test app's database folder. */
	public static void useTestDatabase() {
		try {
			StubServer.start();
		} catch (Exception e) {
			throw new AssertionError("stand-in server did not start", e);
		}
		Application app = RuntimeEnvironment.getApplication();
		String dir = app.getDatabasePath(DbConstant.DB_NAME).getParent();
		// Both paths are static and FULL_DB_PATH is derived from DB_PATH, so both must be
		// reassigned together.
		DbConstant.DB_PATH = dir + "/";
		DbConstant.FULL_DB_PATH = DbConstant.DB_PATH + DbConstant.DB_NAME;
	}

	/** Idles the main looper until the activity has started another one, and returns its intent. */
	public static Intent nextStartedActivity(Activity activity) {
		final Intent[] started = new Intent[1];
		// A one-slot array is used because the lambda cannot assign a local;
		// getNextStartedActivity removes the intent it returns, so the intent is kept the first
		// time it is non-null.
		idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Idles the main looper, letting background tasks run, until done holds (20 s at most). */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// idle runs only what is already queued, so the loop sleeps 20 ms between polls to let
			// background threads post more.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// The 20000 ms limit is wall-clock time, checked after each poll, so a condition that
			// holds wins over a deadline that has just passed.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
