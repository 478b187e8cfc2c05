/*
 * Drives AppActivity, the more-apps list, against the app data served by StubServer and a
 * ShadowPackageManager whose installed packages each test sets. Tests install packages with
 * install, build the screen with open, find laid-out rows by title with row, and check the action
 * button's label and enabled state with assertAction. Package broadcasts sent through broadcast
 * show how the screen reacts to installs and removals, and PackageUtil.getLocalAppState is checked
 * directly.
 */
package com.obnero.appapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnero.appapi.ui.AppActivity;
import com.obnero.appapi.util.PackageUtil;
import com.obnero.express.AppTestSupport;
import com.obnero.express.R;
import com.obnero.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The more-apps screen against the stand-in app server (stubs/data/appserver/apps.tsv). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AppsTest {

	private static final String WEATHER = "com.example.weather"; // version 3 on the server
	private static final String NOTES = "com.example.notes"; // version 5
	private static final String READER = "com.example.reader"; // version 4

	private Application app;
	/**
	 * Shadow of the app's package manager; installPackage and removePackage change what the screen
	 * sees as installed.
	 */
	private ShadowPackageManager packages;
	private AppActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		// Starts StubServer and points the database at the test folder before any screen loads.
		AppTestSupport.useTestDatabase();
		app = RuntimeEnvironment.getApplication();
		packages = shadowOf(app.getPackageManager());
	}

	@Test
	public void listShowsServerAppsWithIconsAndStateLabels() throws Exception {
		// NOTES sits below the server's version 5, so its row must offer an update; READER at
		// version 4 matches the server and shows the disabled 安装 label.
		install(NOTES, 2);
		install(READER, 4);
		open();

		// Three rows, one per server app, whether installed or not.
		assertEquals(3, list.getAdapter().getCount());
		View weather = row("天气预报");
		assertEquals("查看未来七天的天气", ((TextView) weather.findViewById(R.id.item_content)).getText().toString());
		assertAction("下载", true, weather);
		assertAction("有可用更新", true, row("随手记"));
		assertAction("安装", false, row("阅读器"));

		// each icon is saved in the files dir and shown in place of the default icon
		assertArrayEquals(data("weather.png"), Files.readAllBytes(new File(app.getFilesDir(), WEATHER + ".png").toPath()));
		Bitmap icon = ((BitmapDrawable) ((ImageView) weather.findViewById(R.id.item_icon)).getDrawable()).getBitmap();
		// One pixel is compared with the expected ARGB value, proving the fetched image is what
		// the ImageView shows.
		assertEquals(0xff1e88e5, icon.getPixel(10, 10));
	}

	@Test
	public void downloadSavesApkAndStartsInstallerThenInstallsWithoutDownloadingAgain() throws Exception {
		open();
		Button action = (Button) row("天气预报").findViewById(R.id.action);
		// WEATHER is not installed, so the click downloads its APK.
		action.performClick();

		Intent installer = AppTestSupport.nextStartedActivity(activity);
		File apk = new File(app.getFilesDir(), WEATHER + ".apk");
		assertArrayEquals(data("weather.apk"), Files.readAllBytes(apk.toPath()));
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		// The installer intent must carry the APK MIME type and a file URI pointing at the saved
		// copy.
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(Uri.fromFile(apk), installer.getData());
		// The label stays 下载, since the package is still not installed.
		assertAction("下载", true, row("天气预报"));

		// the saved APK goes straight to the installer
		assertTrue(apk.delete());
		row("天气预报").findViewById(R.id.action).performClick();
		// The second click still starts an activity yet does not recreate the deleted file,
		// showing the earlier download is reused rather than fetched again.
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("下载", ((TextView) row("天气预报").findViewById(R.id.action)).getText().toString());
		assertFalse(apk.exists());
	}

	@Test
	public void packageAddedOrRemovedRefreshesStates() {
		install(READER, 4);
		open();
		assertAction("下载", true, row("天气预报"));

		// Version 3 equals the server's, so after the ADDED broadcast the row switches to the
		// disabled 安装 label.
		install(WEATHER, 3);
		broadcast(Intent.ACTION_PACKAGE_ADDED, WEATHER);
		assertAction("安装", false, row("天气预报"));

		// Removing READER and sending REMOVED must turn its row back to 下载.
		packages.removePackage(READER);
		broadcast(Intent.ACTION_PACKAGE_REMOVED, READER);
		assertAction("下载", true, row("阅读器"));
	}

	@Test
	public void exitClosesScreenAndStopsListening() {
		open();
		row("天气预报").getRootView().findViewById(R.id.exit).performClick();

		assertTrue(activity.isFinishing());
		// After exit, an install and ADDED broadcast must leave WEATHER's label at 下载, so the
		// closed screen no longer reacts to package changes.
		install(WEATHER, 3);
		broadcast(Intent.ACTION_PACKAGE_ADDED, WEATHER);
		assertAction("下载", true, row("天气预报"));
	}

	@Test
	public void localAppStateIsNotInstalledUpdatableOrCurrent() {
		install(NOTES, 5);
		// -1 means not installed, 1 a server version above the installed 5, and 0 an equal or
		// lower one: 6 gives 1, while 5 and 4 give 0.
		assertEquals(-1, PackageUtil.getLocalAppState(app, WEATHER, 3));
		assertEquals(1, PackageUtil.getLocalAppState(app, NOTES, 6));
		assertEquals(0, PackageUtil.getLocalAppState(app, NOTES, 5));
		assertEquals(0, PackageUtil.getLocalAppState(app, NOTES, 4));
	}

	/** Starts AppActivity as the host does and waits until the loading footer has gone. */
	private void open() {
		Intent intent = new Intent(app, AppActivity.class);
		// setup drives the activity from creation through to visible before the list is looked up.
		activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.more_list);
		AppTestSupport.idleUntil(() -> list.getFooterViewsCount() == 0);
	}

	/** The laid-out row whose title is name. */
	private View row(String name) {
		// Idling first lets pending adapter updates reach the list.
		shadowOf(Looper.getMainLooper()).idle();
		// An unlaid ListView has no children; measuring and laying it out at 480 by 1600 px
		// creates the visible rows, and rows below that height are not searched.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.item_title);
			// title can be null for a child with no item_title view, such as a footer.
			if (title != null && name.equals(title.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void assertAction(String label, boolean enabled, View row) {
		TextView action = (TextView) row.findViewById(R.id.action);
		assertEquals(label, action.getText().toString());
		assertEquals(enabled, action.isEnabled());
	}

	private void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.versionCode = versionCode;
		packages.installPackage(info);
	}

	private void broadcast(String action, String packageName) {
		// The package: URI names the app the way package broadcasts do, and idling delivers the
		// broadcast on the main looper.
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] data(String name) throws Exception {
		// Expected bytes come from the same files StubServer serves.
		return Files.readAllBytes(new File(StubServer.DATA_DIR, "appserver/" + name).toPath());
	}
}
