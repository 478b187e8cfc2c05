/*
 * Exercises the settings screen and the polling service end to end under Robolectric. Settings are
 * picked through the real preference list and its dialogs, then checked in three places: the
 * summary text, the static fields of SettingHelper and the preferences file. A reset of the
 * statics followed by a new start must read them back. Broadcast tests send an intent to the app's
 * receivers and inspect the service start it caused, whose int extra under TAG picks the kind of
 * run. Service tests build PollingService with that intent, idle the looper until its notices
 * appear, and read the parcel rows back through DbInterface.
 */
package com.obnero.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnero.express.database.DbConstant;
import com.obnero.express.database.DbInterface;
import com.obnero.express.service.PollingService;
import com.obnero.express.struct.Express;
import com.obnero.express.ui.MenuActivity;
import com.obnero.express.ui.SettingActivity;
import com.obnero.express.ui.SettingHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndPollingTest {

	/**
	 * Key of the int extra that picks the service's run: 1 after a charger or Wi-Fi event with
	 * background update on, 2 after boot, and absent for starts that stop at once.
	 */
	private static final String TAG = "polling_service_action_tag";
	/**
	 * Notification id under which the batch run posts its end notice; the attention run posts
	 * under each parcel's own id instead.
	 */
	private static final int END_NOTICE_ID = 9877321;

	// Parcels held by the stand-in (stubs/data/kuaidi100_parcels.txt): company code, number.
	private static final String[] KNOWN = { "yuantong", "YT1000000001" };
	/**
	 * KNOWN and KNOWN_2 get new steps from the server; UNKNOWN never does, so its last item stays
	 * empty.
	 */
	private static final String[] KNOWN_2 = { "zhongtong", "ZT2000000002" };
	private static final String[] UNKNOWN = { "yuantong", "YT9999999999" };

	/**
	 * One application object for the whole test: its preferences file, broadcasts, started
	 * services and system services are all reached through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachSettingIsStoredShownAndReadBackOnTheNextStart() {
		// openSettings reaches the screen through the menu's grid, the same path a user takes.
		SettingActivity screen = openSettings(AppTestSupport.startApp());
		// Each choice must take effect at once: the summary and the static field change without a
		// restart, as the next two lines check.
		choose(screen, "attention_time_space", "4");
		assertEquals("关注的快递每4小时更新一次", summary(screen, "attention_time_space"));
		assertEquals(4, SettingHelper.AUTO_SLOT_TIME_SPACE);
		choose(screen, "express_single_period_of_validity", "7");
		assertEquals("快递单有效期为7天", summary(screen, "express_single_period_of_validity"));
		assertEquals(7, SettingHelper.DATA_SLOT_PERIOD_OF_VALIDITY);
		choose(screen, "save_datas", "50");
		assertEquals("保留最近50条已完成的快递", summary(screen, "save_datas"));
		assertEquals(50, SettingHelper.DATA_SLOT_DELETE_POINT);
		choose(screen, "in_phaseh_time_space", "12");
		assertEquals("超过12小时未同步进度时提醒", summary(screen, "in_phaseh_time_space"));
		assertEquals(12, SettingHelper.ALERT_TIME_RANGE);
		// A single tap must leave IS_AUTO_REFUSH on, and that in turn disables the alert interval
		// row.
		click(screen, "in_phaseh_data");
		assertTrue(SettingHelper.IS_AUTO_REFUSH);
		// The alert only matters while the detail screen does not refresh by itself.
		assertFalse(screen.findPreference("in_phaseh_time_space").isEnabled());
		click(screen, "background_data_update");
		assertTrue(SettingHelper.IS_BACKGROUND_UPDATE);

		// Mode 0 is MODE_PRIVATE; list choices are stored as strings and checkboxes as booleans,
		// each under its preference key.
		SharedPreferences stored = app.getSharedPreferences(SettingHelper.SAVE_SETTING_VALUE_FILE_NAME, 0);
		assertEquals("50", stored.getString("save_datas", null));
		assertTrue(stored.getBoolean("background_data_update", false));

		// The statics are first set to other values, so the checks below pass only if the start
		// reloads every setting from the file.
		resetSettingsAsInANewProcess();
		AppTestSupport.startApp();
		assertTrue(SettingHelper.IS_AUTO_REFUSH);
		assertTrue(SettingHelper.IS_BACKGROUND_UPDATE);
		assertEquals(4, SettingHelper.AUTO_SLOT_TIME_SPACE);
		assertEquals(7, SettingHelper.DATA_SLOT_PERIOD_OF_VALIDITY);
		assertEquals(50, SettingHelper.DATA_SLOT_DELETE_POINT);
		assertEquals(12, SettingHelper.ALERT_TIME_RANGE);
	}

	@Test
	public void broadcastsStartTheServiceByTheReceiversRules() {
		AppTestSupport.startApp();
		SettingHelper.IS_BACKGROUND_UPDATE = true;
		setWifi(true);
		// Background update is on and Wi-Fi is up: the charger asks for a batch run (1) and boot
		// for an attention run (2).
		assertEquals(1, broadcast(new Intent(Intent.ACTION_POWER_CONNECTED)).getIntExtra(TAG, -1));
		assertEquals(2, broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)).getIntExtra(TAG, -1));

		setWifi(false);
		// On a mobile network the charger event starts nothing at all.
		assertNull(broadcast(new Intent(Intent.ACTION_POWER_CONNECTED)));
		// Wi-Fi comes while charging: batch update.
		setWifi(true);
		assertEquals(1, broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).getIntExtra(TAG, -1));
		// Unplugged: a network change starts nothing; the battery notice starts an untagged service.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertFalse(broadcast(battery).hasExtra(TAG));
		// Once the battery notice has reported discharging, a network change no longer counts as
		// Wi-Fi while charging and starts nothing.
		assertNull(broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));

		// With background update off, the charger starts nothing and a network change only starts
		// an untagged service, but boot still asks for the attention run.
		SettingHelper.IS_BACKGROUND_UPDATE = false;
		assertNull(broadcast(new Intent(Intent.ACTION_POWER_CONNECTED)));
		assertFalse(broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).hasExtra(TAG));
		assertEquals(2, broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)).getIntExtra(TAG, -1));
	}

	@Test
	public void batchUpdateStoresChangedParcelsAndPostsTheEndNotice() {
		AppTestSupport.startApp();
		SettingHelper.IS_BACKGROUND_UPDATE = true;
		setWifi(true);
		// Four rows without attention; only done is finished.
		long fresh = insert(KNOWN, false, false);
		long fresh2 = insert(KNOWN_2, false, false);
		long unknown = insert(UNKNOWN, false, false);
		long done = insert(KNOWN, false, true);

		// The charger broadcast gives tag 1, the batch run; the service must still be running
		// right after its start.
		PollingService service = runService(broadcast(new Intent(Intent.ACTION_POWER_CONNECTED)));
		assertFalse(shadowOf(service).isStoppedBySelf());
		// Waits for a title containing 结束 (ended), not just for any notice under that id.
		AppTestSupport.idleUntil(() -> notification(END_NOTICE_ID) != null
				&& titleOf(notification(END_NOTICE_ID)).contains("结束"));
		assertTrue(shadowOf(service).isStoppedBySelf());
		// The 2 counts fresh and fresh2: unknown got no new steps, and done, being finished, is
		// not polled.
		assertEquals("快递信息后台更新结束,共有2个快递有新的进展,点击查看详情", titleOf(notification(END_NOTICE_ID)));
		assertFalse(find(fresh).getLastExpressItem().isEmpty());
		assertFalse(find(fresh2).getLastExpressItem().isEmpty());
		// An empty last item shows that UNKNOWN received nothing.
		assertEquals("", find(unknown).getLastExpressItem());
		// A finished parcel is looked up in the finished list, and its last item stays empty.
		assertEquals("", findIn(DbInterface.getFinishExpress(app), done).getLastExpressItem());

		// Nothing new since: the next run counts none.
		runService(broadcast(new Intent(Intent.ACTION_POWER_CONNECTED)));
		// The end notice reuses its id, so the wait reads the replaced title left by this second
		// run.
		AppTestSupport.idleUntil(() -> titleOf(notification(END_NOTICE_ID)).contains("共有0个"));
	}

	@Test
	public void attentionUpdateNotifiesEachChangedParcelAndOpensIt() {
		AppTestSupport.startApp();
		long first = insert(KNOWN, true, false);
		long second = insert(KNOWN_2, true, false);
		long plain = insert(KNOWN, false, false);

		// Boot gives tag 2, the attention run: one notice per changed parcel with attention,
		// posted under the parcel id cast to int.
		PollingService service = runService(broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)));
		AppTestSupport.idleUntil(() -> shadowOf(service).isStoppedBySelf());
		assertTrue(notification((int) second) != null && notification((int) first) != null);
		for (long id : new long[] { first, second }) {
			Notification notice = notification((int) id);
			Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
			assertEquals("com.obnero.express.ui.ExpressDetailActivity", opens.getComponent().getClassName());
			// The notice opens the detail screen with the parcel serialized under
			// express_detail_tag; its title is the remark insert set, 备注 plus the id.
			assertEquals(id, ((Express) opens.getSerializableExtra("express_detail_tag")).getId());
			assertEquals("备注" + id, titleOf(notice));
			assertEquals(R.drawable.icon, notice.icon);
		}
		// plain has no attention flag, so it gets no notice.
		assertNull(notification((int) plain));
		// A count of 2 also shows that this run posts no end notice.
		assertEquals(2, shadowOf(manager()).size());
	}

	@Test
	public void laterNoticeOfAParcelOpensItsCopyAsThenPosted() {
		AppTestSupport.startApp();
		long id = insert(KNOWN, true, false);
		runService(broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)));
		AppTestSupport.idleUntil(() -> notification((int) id) != null);

		// Newer steps come, and the remark changed in between.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
		// Clearing last_express_item makes the next run see the server's steps as new again, and
		// the new remark must reach the notice.
		db.execSQL("update express_flow set last_express_item = ?, remark = ? where id = ?", new Object[] { "", "新备注", id });
		db.close();
		// The notice is cancelled first, so the wait below ends only on the notice from the second
		// run.
		manager().cancel((int) id);
		runService(broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)));
		AppTestSupport.idleUntil(() -> notification((int) id) != null);
		Intent opens = shadowOf(notification((int) id).contentIntent).getSavedIntent();
		// The notice carries the row as read in the second run, not the copy sent with the first
		// notice.
		assertEquals("新备注", ((Express) opens.getSerializableExtra("express_detail_tag")).getRemark());
	}

	@Test
	public void aProcessStartedByABroadcastUsesTheStoredSettingsAndTrimsTheOldestFinished() {
		AppTestSupport.startApp();
		// Stored through SettingHelper, so the values are in the preferences file and not only in
		// the statics.
		SettingHelper.updateSettingValueForBackgroundDataUpdate(app, true);
		SettingHelper.updateSettingValueForSaveDatas(app, "20");
		List<Long> finished = new ArrayList<Long>();
		// 23 finished rows against a limit of 20, so a run must delete 3.
		for (int i = 0; i < 23; i++) {
			finished.add(insert(new String[] { "yuantong", "F" + i }, false, true));
		}
		long open = insert(UNKNOWN, false, false);

		// A new process: the defaults, then the application starts.
		resetSettingsAsInANewProcess();
		// onCreate must read the stored settings back. Without it IS_BACKGROUND_UPDATE stays false
		// and the charger broadcast would start no tagged run.
		app.onCreate();
		setWifi(true);
		Intent start = broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		assertEquals(1, start.getIntExtra(TAG, -1));
		runService(start);
		AppTestSupport.idleUntil(() -> notification(END_NOTICE_ID) != null
				&& titleOf(notification(END_NOTICE_ID)).contains("结束"));
		ArrayList<Express> left = DbInterface.getFinishExpress(app);
		// 23 minus 20 leaves the rows from finished index 3 to 22.
		assertEquals(20, left.size());
		// Newest first: the three lowest ids are gone.
		assertEquals((long) finished.get(22), left.get(0).getId());
		assertEquals((long) finished.get(3), left.get(19).getId());
		// The unfinished row is kept.
		assertEquals(open, find(open).getId());
	}

	@Test
	public void aStartWithNothingToRunStopsTheServiceAtOnce() {
		AppTestSupport.startApp();
		// Untagged, as the battery notice starts it.
		assertTrue(shadowOf(runService(new Intent(app, PollingService.class))).isStoppedBySelf());
		// Restarted by the system after its process was killed: no intent.
		PollingService restarted = Robolectric.buildService(PollingService.class).create().get();
		// Flags 0 and start id 1 with no intent; the service must cope with the missing intent and
		// stop itself.
		restarted.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void autoFinishMarksTheUnfinishedParcelsPastTheirPeriodOfValidity() {
		AppTestSupport.startApp();
		// A period of 7 days. flow_time holds milliseconds as text, so plain SQL can move it back.
		SettingHelper.DATA_SLOT_PERIOD_OF_VALIDITY = 7;
		long stale = insert(KNOWN, false, false);
		long fresh = insert(KNOWN_2, false, false);
		long hour = 3600 * 1000L;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
		String sql = "update express_flow set flow_time = ? where id = ?";
		// 7 days and 6 hours ago is past the 7-day period; 1 day ago is not.
		db.execSQL(sql, new Object[] { "" + (System.currentTimeMillis() - 7 * 24 * hour - 6 * hour), stale });
		db.execSQL(sql, new Object[] { "" + (System.currentTimeMillis() - 24 * hour), fresh });
		db.close();

		DbInterface.updateAutoFinishExpress(app);
		// findIn and find fail the test when the id is missing, so these two lines assert that
		// stale moved to the finished list and fresh stayed unfinished.
		findIn(DbInterface.getFinishExpress(app), stale);
		find(fresh);
	}

	// ---------------------------------------------------------------------------------------

	private static void resetSettingsAsInANewProcess() {
		// The values 2, 30, 200 and 6, with both flags off, differ from every value the tests
		// store, so a later check passes only when a start has reloaded them.
		SettingHelper.IS_AUTO_REFUSH = false;
		SettingHelper.IS_BACKGROUND_UPDATE = false;
		SettingHelper.AUTO_SLOT_TIME_SPACE = 2;
		SettingHelper.DATA_SLOT_PERIOD_OF_VALIDITY = 30;
		SettingHelper.DATA_SLOT_DELETE_POINT = 200;
		SettingHelper.ALERT_TIME_RANGE = 6;
	}

	private SettingActivity openSettings(MenuActivity menu) {
		GridView grid = (GridView) menu.findViewById(R.id.main_menu);
		// Position 6 of the grid is the settings entry.
		grid.performItemClick(null, 6, 6);
		Intent intent = AppTestSupport.nextStartedActivity(menu);
		// Builds the settings screen from the intent the menu started, then runs the work posted
		// to the main looper during setup.
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Taps the preference in the screen's list, as a person would. */
	private void click(SettingActivity screen, String key) {
		Preference pref = screen.findPreference(key);
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are matched by identity with the Preference object, so each position is looked
			// up rather than assumed.
			if (adapter.getItem(i) == pref) {
				list.performItemClick(null, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no row holds the preference.
		throw new AssertionError("no row for " + key);
	}

	/** Opens a list preference and picks the entry whose stored value is value. */
	private void choose(SettingActivity screen, String key, String value) {
		click(screen, key);
		ListPreference pref = (ListPreference) screen.findPreference(key);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// findIndexOfValue maps the stored value, such as "4", to the index of its entry in the
		// dialog.
		shadowOf(dialog).clickOnItem(pref.findIndexOfValue(value));
		shadowOf(Looper.getMainLooper()).idle();
		// The click must have stored the value under the preference's own key in the settings
		// file.
		assertEquals(value, app.getSharedPreferences(SettingHelper.SAVE_SETTING_VALUE_FILE_NAME, 0).getString(key, null));
	}

	private static String summary(SettingActivity screen, String key) {
		// String.valueOf turns a null summary into "null" rather than throwing.
		return String.valueOf(screen.findPreference(key).getSummary());
	}

	private void setWifi(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected network whose type alone marks it as Wi-Fi or mobile; this becomes the
		// active network the receivers see.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Sends the broadcast to the app's receivers; returns the service start it caused, or null. */
	private Intent broadcast(Intent intent) {
		// Cleared first, so the start returned below can only come from this broadcast.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		// Null when no receiver started a service; only the first start is returned.
		return shadowOf(app).getNextStartedService();
	}

	private PollingService runService(Intent intent) {
		// Creates the service and delivers one start with flags 0 and start id 1.
		return Robolectric.buildService(PollingService.class, intent).create().startCommand(0, 1).get();
	}

	private long insert(String[] parcel, boolean attention, boolean finished) {
		Express express = new Express();
		express.setCompany(parcel[0]);
		// The company code also fills the shortcode field.
		express.setShortcode(parcel[0]);
		express.setNum(parcel[1]);
		// Both times are set to now, so a new row counts as fresh for the auto-finish rule.
		express.setSendTime("" + System.currentTimeMillis());
		express.setFlowTime("" + System.currentTimeMillis());
		express.setAttention(attention);
		express.setFinish(finished);
		long id = DbInterface.insertExpress(app, express);
		express.setId(id);
		// The remark needs the row id, so it is set in a second write after the insert.
		express.setRemark("备注" + id);
		DbInterface.updateExpressById(app, express, "" + id);
		return id;
	}

	private Express find(long id) {
		// Searches only the unfinished rows and fails the test if the id is absent.
		return findIn(DbInterface.getUnFinishExpress(app), id);
	}

	private static Express findIn(List<Express> list, long id) {
		for (Express express : list) {
			if (express.getId() == id) {
				return express;
			}
		}
		throw new AssertionError("no parcel " + id);
	}

	private NotificationManager manager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification notification(int id) {
		return shadowOf(manager()).getNotification(id);
	}

	private String titleOf(Notification notice) {
		// The notices use a custom view, so the title is read by inflating the RemoteViews and
		// finding R.id.title.
		TextView title = (TextView) notice.contentView.apply(app, null).findViewById(R.id.title);
		return title.getText().toString();
	}
}
