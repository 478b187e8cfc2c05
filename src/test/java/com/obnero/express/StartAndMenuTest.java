/*
 * Covers the launch path and the menu screen. Starting MainActivity must create the database file
 * only when it is missing, load stored settings into SettingHelper's statics and the city data
 * into the application, then open MenuActivity and finish itself. The other tests drive the menu:
 * its grid of eight entries, the exit confirmation that clears the cache and the stored login, the
 * head menu dialog, and the about screen with its link and market button.
 */
package com.obnero.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnero.express.database.DbConstant;
import com.obnero.express.struct.City;
import com.obnero.express.struct.Province;
import com.obnero.express.struct.User;
import com.obnero.express.ui.AboutActivity;
import com.obnero.express.ui.CompanyActivity;
import com.obnero.express.ui.ExpressActivity;
import com.obnero.express.ui.HistoryExpressActivity;
import com.obnero.express.ui.MenuActivity;
import com.obnero.express.ui.NetPointActivity;
import com.obnero.express.ui.PriceActivity;
import com.obnero.express.ui.SettingActivity;
import com.obnero.express.ui.SettingHelper;
import com.obnero.express.ui.TaoBaoLoginActivity;
import com.obnero.express.ui.UiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

	/** Runs MainActivity until it opens the menu; checks that it closes itself. */
	private static void start() {
		// setup runs create, start and resume, so everything MainActivity does on launch has
		// happened before the checks.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent menu = AppTestSupport.nextStartedActivity(main);
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		// MainActivity must close itself, so going back from the menu does not return to it.
		assertTrue(main.isFinishing());
	}

	@Test
	public void startCreatesDatabaseLoadsSettingsAndCitiesThenOpensMenu() {
		AppTestSupport.useTestDatabase();
		// Deleting the file makes this the first start, so it has to create the database.
		new File(DbConstant.FULL_DB_PATH).delete();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(SettingHelper.SAVE_SETTING_VALUE_FILE_NAME, 0).edit()
				.putString(SettingHelper.ATTENTION_TIME_SPACE_KEY, "5").commit();
		SettingHelper.AUTO_SLOT_TIME_SPACE = 2;

		start();

		assertTrue(new File(DbConstant.FULL_DB_PATH).isFile());
		assertEquals(5, SettingHelper.AUTO_SLOT_TIME_SPACE);
		Map<Province, ArrayList<City>> cities = ((ExpressApplication) app).getCityContainer();
		// Five provinces load; the 广东 entry must hold 3 cities with 广州 first.
		assertEquals(5, cities.size());
		for (Map.Entry<Province, ArrayList<City>> e : cities.entrySet()) {
			if (e.getKey().getProvinceName().equals("广东")) {
				assertEquals(3, e.getValue().size());
				assertEquals("广州", e.getValue().get(0).getName());
			}
		}
	}

	@Test
	public void laterStartKeepsTheExistingDatabase() {
		AppTestSupport.startApp();
		// Flag 0 opens the database read-write; one row is added so that a start which rebuilt the
		// database would lose it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DbConstant.FULL_DB_PATH, null, 0);
		db.execSQL("insert into express_flow(num) values(?)", new Object[] { "SF100" });
		db.close();

		start();

		db = SQLiteDatabase.openDatabase(DbConstant.FULL_DB_PATH, null, 0);
		// Exactly one row remains, so the second start neither dropped nor refilled the table.
		assertEquals(1, db.rawQuery("select num from express_flow", null).getCount());
		db.close();
	}

	@Test
	public void gridShowsEightLabelledEntriesEachOpeningItsScreen() {
		MenuActivity menu = AppTestSupport.startApp();
		GridView grid = (GridView) menu.findViewById(R.id.main_menu);
		String[] labels = { "快递查询", "价格查询", "网点查询", "快递公司", "淘宝快递", "历史记录", "设置", "关于软件" };
		int[] icons = { R.drawable.icon_express, R.drawable.icon_price, R.drawable.icon_location,
				R.drawable.icon_order, R.drawable.icon_taobao, R.drawable.icon_history,
				R.drawable.icon_setting, R.drawable.icon_notes };
		Class<?>[] screens = { ExpressActivity.class, PriceActivity.class, NetPointActivity.class,
				CompanyActivity.class, TaoBaoLoginActivity.class, HistoryExpressActivity.class,
				SettingActivity.class, AboutActivity.class };
		// Index i pairs each label, icon and target screen in grid order.
		assertEquals(8, grid.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(labels[i], ((TextView) cell.findViewById(R.id.menutitle)).getText().toString());
			ImageView icon = (ImageView) cell.findViewById(R.id.menuicon);
			// The icon is checked by the resource id its drawable was made from.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			grid.performItemClick(cell, i, i);
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Resolving the intent shows that the target activity is declared, so a real tap would
			// not fail.
			assertNotNull(menu.getPackageManager().resolveActivity(started, 0));
		}
	}

	@Test
	public void exitAsksFirstThenClearsCacheAndSavedUser() throws Exception {
		MenuActivity menu = AppTestSupport.startApp();
		// Two top-level cache entries: the img folder holding one file, and b.tmp.
		File sub = new File(menu.getCacheDir(), "img");
		sub.mkdirs();
		new FileOutputStream(new File(sub, "a.png")).close();
		new FileOutputStream(new File(menu.getCacheDir(), "b.tmp")).close();
		User user = new User();
		user.setUsername("buyer");
		user.setCookie("c=1");
		user.setLoginTime(1000L);
		// A stored login, so the exit can be seen to blank it.
		UiHelper.saveUserInfo(menu, user);

		menu.findViewById(R.id.exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		// Cancel closes the dialog and deletes nothing: both entries remain.
		assertEquals(2, menu.getCacheDir().list().length);

		// Any finish (the back key's too) asks as well.
		menu.finish();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(menu.isFinishing());
		// Confirming with OK is what finally lets the activity finish.
		dialog.findViewById(R.id.ok).performClick();

		assertTrue(menu.isFinishing());
		// No entries remain: the img folder is gone along with its file.
		assertEquals(0, menu.getCacheDir().list().length);
		User saved = UiHelper.getUserInfo(menu);
		// The stored user is blanked to empty strings and a login time of 0.
		assertEquals("", saved.getUsername());
		assertEquals("", saved.getCookie());
		assertEquals(0L, saved.getLoginTime());
	}

	@Test
	public void headMenuSharesRatesAndOpensAbout() {
		MenuActivity menu = AppTestSupport.startApp();

		// The about button opens a small dialog offering share, rate and about; each choice closes
		// it and starts its own activity.
		menu.findViewById(R.id.about).performClick();
		Dialog head = ShadowDialog.getLatestDialog();
		head.findViewById(R.id.btn_menu_share).performClick();
		assertFalse(head.isShowing());
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		// Share goes through a chooser wrapping an ACTION_SEND whose text starts with 快递跟踪.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("快递跟踪"));

		menu.findViewById(R.id.about).performClick();
		head = ShadowDialog.getLatestDialog();
		head.findViewById(R.id.btn_menu_rate).performClick();
		assertFalse(head.isShowing());
		// Rate opens the market page for the app's own package.
		assertEquals(Uri.parse("market://details?id=com.obnero.express"),
				shadowOf(menu).getNextStartedActivity().getData());

		menu.findViewById(R.id.about).performClick();
		head = ShadowDialog.getLatestDialog();
		head.findViewById(R.id.btn_menu_about).performClick();
		assertFalse(head.isShowing());
		assertEquals(AboutActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void aboutShowsTheKuaidi100LinkAndRatesWithoutAMarket() {
		MenuActivity menu = AppTestSupport.startApp();
		GridView grid = (GridView) menu.findViewById(R.id.main_menu);
		// Position 7 is the about entry.
		grid.performItemClick(null, 7, 7);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();

		TextView txt = (TextView) about.findViewById(R.id.txt3);
		Spanned text = (Spanned) txt.getText();
		assertEquals("*数据由快递100提供", text.toString());
		// Exactly one link, and it covers only the 快递100 part of the text.
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals("http://kuaidi100.com", links[0].getURL());
		assertEquals("快递100", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		// Without LinkMovementMethod the span would show, but a tap would not open it.
		assertTrue(txt.getMovementMethod() instanceof LinkMovementMethod);

		// No market app answers here: a toast, no crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		about.findViewById(R.id.rate).performClick();
		// The failure is caught and shown as a toast reading 未找到电子市场.
		assertEquals("未找到电子市场", ShadowToast.getTextOfLatestToast());

		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}
}
