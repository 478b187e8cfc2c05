/*
 * Drives the parcel-tracking screens end to end under Robolectric by clicking views and building
 * each next activity from the intent the previous screen started. Every test begins in
 * openParcelList, which starts the app and opens the parcel list from the menu's first grid entry;
 * later helpers reuse that list controller and menu. Screens load asynchronously and show a
 * loading footer, so helpers wait until the footer is gone before they read rows. Results are
 * checked on screen and in the database through DbInterface. A few tests rewrite database rows
 * directly to force a state before they act.
 */
package com.obnero.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnero.express.database.DbConstant;
import com.obnero.express.database.DbInterface;
import com.obnero.express.datasource.ParseException;
import com.obnero.express.struct.Company;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.ExpressEnvelope;
import com.obnero.express.struct.ExpressItem;
import com.obnero.express.ui.AddExpressActivity;
import com.obnero.express.ui.ExpressActivity;
import com.obnero.express.ui.ExpressDetailActivity;
import com.obnero.express.ui.HistoryExpressActivity;
import com.obnero.express.ui.MenuActivity;
import com.obnero.express.ui.SettingHelper;
import com.obnero.support.utils.LangUtil;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The parcels screens, from the menu's query entry: adding with the company picker, the detail
 * with its tracking steps from the kuaidi100 stand-in, refresh, finished, attention, edit,
 * delete, the phone for companies that need one, and a scanned number.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelsTest {

	/**
	 * The number the tracking query answers with three steps, with YT_NEWEST first; the scan test
	 * also uses it as the scanned result.
	 */
	private static final String YT = "YT1000000001";
	private static final String YT_NEWEST = "【上海市】快件已签收,签收人:本人";
	/**
	 * Toast the add screen shows when the company or the number is missing; both validation
	 * branches must produce this same text.
	 */
	private static final String INCOMPLETE = "请保证快递公司与快递单号填写完整后再试!";

	/**
	 * Kept so later tests can open other menu entries and use it as the Context for database
	 * reads.
	 */
	private MenuActivity menu;
	/**
	 * Kept so listRows can pause and resume the list screen, which the tests rely on to make it
	 * show changes made on other screens.
	 */
	private ActivityController<ExpressActivity> listCtl;

	@Before
	public void openParcelList() {
		// These static flags are set before startApp so every screen built afterwards already sees
		// them.
		BaseActivity.isAdShow = false;
		SettingHelper.IS_AUTO_REFUSH = false;
		menu = AppTestSupport.startApp();
		// Grid position 0 opens the parcel list; setup runs it through create, start and resume.
		listCtl = Robolectric.buildActivity(ExpressActivity.class, menuEntry(0)).setup();
	}

	/**
	 * Each call clicks the grid once and takes one started intent from the menu, so it must be
	 * called once per screen wanted.
	 */
	private Intent menuEntry(int position) {
		((GridView) menu.findViewById(R.id.main_menu)).performItemClick(null, position, position);
		return AppTestSupport.nextStartedActivity(menu);
	}

	private AddExpressActivity openAdd() {
		listCtl.get().findViewById(R.id.add).performClick();
		// The add button only asks for the screen; start builds it from the intent the list
		// started.
		return start(AddExpressActivity.class, listCtl.get());
	}

	/**
	 * Takes the next started intent from the given activity, so it must follow the click that
	 * started it.
	 */
	private <T extends Activity> T start(Class<T> type, Activity from) {
		return Robolectric.buildActivity(type, AppTestSupport.nextStartedActivity(from)).setup().get();
	}

	/** Picks a company in the picker dialog, as a person taps its row. */
	private void pickCompany(AddExpressActivity add, String name) {
		add.findViewById(R.id.company).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		final ExpandableListView lv = (ExpandableListView) dialog.findViewById(R.id.notes_list);
		// The picker fills its list in the background; the loading footer is removed when the
		// companies are in, and only then are the groups complete.
		AppTestSupport.idleUntil(() -> lv.getFooterViewsCount() == 0);
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		// Walks every group and child and matches on the Company tag of the name view, not on the
		// shown text.
		for (int g = 0; g < ad.getGroupCount(); g++) {
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				View row = ad.getChildView(g, c, false, null, lv);
				if (((Company) row.findViewById(R.id.name).getTag()).getName().equals(name)) {
					// performItemClick needs the flat position, so the packed child position is
					// converted first; the id passed is the child index.
					lv.performItemClick(row, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
					return;
				}
			}
		}
		// Reached only when no child in any group carries that company name.
		fail("no company " + name);
	}

	private void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private ExpressDetailActivity addParcel(String company, String num, String remark, String phone) {
		AddExpressActivity add = openAdd();
		pickCompany(add, company);
		type(add, R.id.num, num);
		type(add, R.id.remark, remark);
		// The phone field is hidden for most companies, so it is typed only when a phone is given.
		if (phone != null)
			type(add, R.id.tel_num, phone);
		add.findViewById(R.id.add).performClick();
		// A finishing add screen means the input was accepted; the detail is then opened from the
		// intent the add screen started.
		assertTrue(add.isFinishing());
		return openDetail(add);
	}

	/** Opens the detail screen the activity asked for and waits for its first load. */
	private ExpressDetailActivity openDetail(Activity from) {
		ExpressDetailActivity d = start(ExpressDetailActivity.class, from);
		final ListView lv = (ListView) d.findViewById(R.id.express_detail_list);
		// Same footer rule as the picker: the first tracking load is over once the loading footer
		// is removed.
		AppTestSupport.idleUntil(() -> lv.getFooterViewsCount() == 0);
		return d;
	}

	private ArrayList<String> steps(ExpressDetailActivity d) {
		ListView lv = (ListView) d.findViewById(R.id.express_detail_list);
		ArrayList<String> steps = new ArrayList<String>();
		// Collects each step's context text in adapter order; the tests expect the newest step at
		// index 0.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			steps.add(((ExpressItem) lv.getAdapter().getItem(i)).getContext());
		return steps;
	}

	/** The list's rows after returning to it. */
	private ArrayList<View> listRows() {
		// Pausing and resuming makes the list reload before its rows are read.
		listCtl.pause().resume();
		ListView lv = (ListView) listCtl.get().findViewById(R.id.expresslist);
		ArrayList<View> rows = new ArrayList<View>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			rows.add(lv.getAdapter().getView(i, null, lv));
		return rows;
	}

	private Express rowExpress(View row) {
		return (Express) row.findViewById(R.id.express_id).getTag();
	}

	private ArrayList<Express> unfinished() {
		// Reads the unfinished parcels straight from the database, independent of what any screen
		// shows.
		return DbInterface.getUnFinishExpress(menu);
	}

	/** From the list, opens the first parcel's detail. */
	private ExpressDetailActivity openFirstParcel() {
		ListView lv = (ListView) listCtl.get().findViewById(R.id.expresslist);
		// listRows also refreshes the list before the first row is clicked.
		lv.performItemClick(listRows().get(0), 0, 0);
		return openDetail(listCtl.get());
	}

	/** From the list, opens the first parcel's detail and its edit screen. */
	private AddExpressActivity editFirstParcel() {
		ExpressDetailActivity d = openFirstParcel();
		// The detail's edit button reopens AddExpressActivity in its edit role, which start then
		// builds.
		d.findViewById(R.id.edit).performClick();
		return start(AddExpressActivity.class, d);
	}

	@Test
	public void addingStoresParcelDetailShowsStepsAndListShowsNewest() {
		ExpressDetailActivity d = addParcel("圆通速递", YT, "给妈妈的书", null);
		assertEquals("ok", text(d, R.id.message));
		assertEquals(3, steps(d).size());
		assertEquals(YT_NEWEST, steps(d).get(0));
		assertEquals("圆通速递", text(d, R.id.info));
		// The detail shows the company name and the send-time text for a parcel added today.
		assertEquals("今天发出", text(d, R.id.time));

		// The picked company is stored by its shortcode, so the picker's choice is checked in the
		// database, not on screen.
		Express stored = unfinished().get(0);
		assertEquals("yuantong", stored.getShortcode());
		assertEquals("给妈妈的书", stored.getRemark());
		ArrayList<View> rows = listRows();
		assertEquals(1, rows.size());
		assertEquals(YT, rowExpress(rows.get(0)).getNum());
		// The list row's info text ends with the newest tracking step.
		assertTrue(((TextView) rows.get(0).findViewById(R.id.info)).getText().toString().endsWith(YT_NEWEST));
	}

	@Test
	public void emptyNumberOrNoCompanyToastsAndStoresNothing() {
		AddExpressActivity add = openAdd();
		// First attempt has a number but no company.
		type(add, R.id.num, YT);
		add.findViewById(R.id.add).performClick();
		assertEquals(INCOMPLETE, ShadowToast.getTextOfLatestToast());

		pickCompany(add, "圆通速递");
		type(add, R.id.num, "");
		// Reset so the second assertion cannot pass on the toast left by the first attempt.
		ShadowToast.reset();
		add.findViewById(R.id.add).performClick();
		assertEquals(INCOMPLETE, ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Neither attempt closes the screen or stores a parcel.
		assertTrue(unfinished().isEmpty());
	}

	@Test
	public void unknownNumberShowsWhyAndStoresNoSteps() {
		ExpressDetailActivity d = addParcel("圆通速递", "YT9999999999", "", null);
		// An unknown number still opens the detail; the query's message is shown and no steps are
		// listed.
		assertTrue(text(d, R.id.message).startsWith("查询无结果"));
		assertTrue(steps(d).isEmpty());
		// Stored tracking info stays empty for an unknown number.
		assertTrue(LangUtil.isNull(unfinished().get(0).getExpressInfo()));
	}

	@Test
	public void refreshFetchesAgainAndNeedsNetwork() {
		final ExpressDetailActivity d = addParcel("圆通速递", YT, "", null);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
		// Clears the stored newest step and sets flow_time to 1 so the refresh's own writes can be
		// told apart from the values saved on adding.
		db.execSQL("update express_flow set last_express_item = '', flow_time = '1'");
		db.close();

		// The express_id view acts as the refresh button: the progress view shows while fetching
		// and hides again when done.
		d.findViewById(R.id.express_id).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.ppr).getVisibility());
		AppTestSupport.idleUntil(() -> d.findViewById(R.id.ppr).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, d.findViewById(R.id.express_id).getVisibility());
		assertEquals(3, steps(d).size());
		Express stored = unfinished().get(0);
		assertTrue(stored.getLastExpressItem().endsWith(YT_NEWEST));
		// A successful refresh saves the newest step and a flow time above the 1 written before.
		assertTrue(Long.parseLong(stored.getFlowTime()) > 1);

		ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, refresh only toasts and never shows the progress view.
		shadowOf(cm).setActiveNetworkInfo(null);
		d.findViewById(R.id.express_id).performClick();
		assertEquals("无可用网络连接,请检查网络状态后重试!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, d.findViewById(R.id.ppr).getVisibility());
	}

	@Test
	public void finishedParcelMovesToHistory() {
		ExpressDetailActivity d = addParcel("圆通速递", YT, "", null);
		// Marking finished removes the parcel from the unfinished list.
		d.findViewById(R.id.isfinish).performClick();
		assertTrue(listRows().isEmpty());

		// Menu entry 5 opens the history, which lists the finished parcel.
		HistoryExpressActivity history = Robolectric.buildActivity(HistoryExpressActivity.class, menuEntry(5)).setup().get();
		ListView lv = (ListView) history.findViewById(R.id.expresslist);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(YT, rowExpress(lv.getAdapter().getView(0, null, lv)).getNum());
	}

	@Test
	public void attentionIsSaved() {
		ExpressDetailActivity d = addParcel("圆通速递", YT, "", null);
		// The attention view toggles: the first click marks the parcel, the second clears it.
		d.findViewById(R.id.isattention).performClick();
		assertEquals(1, DbInterface.getAttentionExpress(d).size());
		d.findViewById(R.id.isattention).performClick();
		assertTrue(DbInterface.getAttentionExpress(d).isEmpty());
	}

	@Test
	public void editSavesRemarkOrNewCompanyAndNumber() {
		addParcel("圆通速递", YT, "旧备注", null);
		// Kept to prove that the later company and number change updates the same row instead of
		// adding a new one.
		long id = unfinished().get(0).getId();
		AddExpressActivity edit = editFirstParcel();
		// Nothing changed: the screen stays open.
		edit.findViewById(R.id.submit).performClick();
		assertFalse(edit.isFinishing());
		// Only a changed remark lets submit save and close.
		type(edit, R.id.remark, "新备注");
		edit.findViewById(R.id.submit).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("新备注", unfinished().get(0).getRemark());

		edit = editFirstParcel();
		// Changing company and number re-queries: the new number has two steps.
		pickCompany(edit, "中通快递");
		type(edit, R.id.num, "ZT2000000002");
		edit.findViewById(R.id.submit).performClick();
		ExpressDetailActivity d = openDetail(edit);
		assertEquals(2, steps(d).size());
		Express stored = unfinished().get(0);
		assertEquals(id, stored.getId());
		assertEquals("中通快递", stored.getCompany());
		assertEquals("ZT2000000002", stored.getNum());
		assertTrue(stored.getLastExpressItem().endsWith("发往 深圳中心"));
	}

	@Test
	public void parcelAddedWithoutRemarkShowsNoNullAndTakesOneLater() {
		addParcel("圆通速递", YT, "", null);
		// An empty remark shows as an empty name, never as a null word.
		assertEquals("", rowText(listRows().get(0), R.id.name));
		AddExpressActivity edit = editFirstParcel();
		type(edit, R.id.remark, "后补备注");
		edit.findViewById(R.id.submit).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("后补备注", rowText(listRows().get(0), R.id.name));
	}

	@Test
	public void clearedRemarkStaysCleared() {
		addParcel("圆通速递", YT, "旧备注", null);
		AddExpressActivity edit = editFirstParcel();
		type(edit, R.id.remark, "");
		edit.findViewById(R.id.submit).performClick();
		// Clearing a remark counts as a change: it is saved and the update toast shows.
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", rowText(listRows().get(0), R.id.name));
	}

	@Test
	public void numberChangedToAnUnknownOneKeepsNoneOfTheOldSteps() {
		addParcel("中通快递", "ZT2000000002", "", null);
		AddExpressActivity edit = editFirstParcel();
		type(edit, R.id.num, "ZT2999999999");
		edit.findViewById(R.id.submit).performClick();
		assertTrue(steps(openDetail(edit)).isEmpty());
		// The row falls back to its no-tracking text rather than the old number's newest step.
		assertEquals("暂无物流信息", rowText(listRows().get(0), R.id.info));
		// Reopening from the list proves no old steps were stored for the parcel either.
		assertTrue(steps(openFirstParcel()).isEmpty());
	}

	@Test
	public void pickerWithNoQueryableCompanyOpensEmpty() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
		// Marks every company as not selectable, so the picker has nothing to group.
		db.execSQL("update express_firm_info set is_support_select = 0");
		db.close();
		openAdd().findViewById(R.id.company).performClick();
		ExpandableListView lv = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.notes_list);
		AppTestSupport.idleUntil(() -> lv.getFooterViewsCount() == 0);
		assertEquals(0, lv.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void deleteAsksFirstThenRemoves() {
		addParcel("圆通速递", YT, "", null);
		AddExpressActivity edit = editFirstParcel();
		edit.findViewById(R.id.del).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Delete only opens a confirmation dialog; the parcel stays stored until OK is clicked.
		assertEquals("你确定要删除吗?", ((TextView) ask.findViewById(R.id.dcontent)).getText().toString());
		assertEquals(1, unfinished().size());
		ask.findViewById(R.id.ok).performClick();
		assertTrue(unfinished().isEmpty());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void phoneCompanyShowsPhoneFieldAndThePhoneReachesTheQuery() {
		AddExpressActivity add = openAdd();
		pickCompany(add, "圆通速递");
		// The phone field stays hidden for a company that needs no phone and appears when one that
		// needs it is picked.
		assertEquals(View.GONE, add.findViewById(R.id.tel_num).getVisibility());
		pickCompany(add, "顺丰速运");
		assertEquals(View.VISIBLE, add.findViewById(R.id.tel_num).getVisibility());
		type(add, R.id.num, "SF3000000003");
		type(add, R.id.tel_num, "13900000000");
		add.findViewById(R.id.add).performClick();
		ExpressDetailActivity d = openDetail(add);
		// A phone that does not match the number yields the query's mismatch message.
		assertTrue(text(d, R.id.message).startsWith("手机号与该快递单不符"));

		// The same number with the matching phone returns three steps.
		d = addParcel("顺丰速运", "SF3000000003", "", "13800138000");
		assertEquals(3, steps(d).size());
	}

	@Test
	public void scannerResultFillsTheNumberOnlyWhenInstalled() {
		AddExpressActivity add = openAdd();
		add.findViewById(R.id.scan).performClick();
		// With no scanner installed, the scan button starts nothing.
		assertNull(shadowOf(add).getNextStartedActivity());

		String pkg = "com.google.zxing.client.android";
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		// Installs the scanner package and makes its SCAN action resolvable, which the add screen
		// needs before it starts the scan.
		shadowOf(add.getPackageManager()).installPackage(pi);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".CaptureActivity";
		shadowOf(add.getPackageManager()).addResolveInfoForIntent(new Intent(pkg + ".SCAN"), ri);
		add.findViewById(R.id.scan).performClick();
		Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(pkg + ".SCAN", scan.getAction());
		// A RESULT_OK reply with SCAN_RESULT fills the number field.
		shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", YT));
		assertEquals(YT, text(add, R.id.num));
	}

	@Test
	public void envelopeParsingOfStatusZeroMalformedAndNonJson() throws Exception {
		// Status 0 keeps the message and gives an empty step list.
		ExpressEnvelope none = Express.buildExpressEnvelope("{\"message\":\"查询无结果\",\"status\":0}");
		assertEquals("查询无结果", none.getMessage());
		assertTrue(none.getDatas().isEmpty());
		try {
			// A step without a context field makes parsing throw ParseException.
			Express.buildExpressEnvelope("{\"message\":\"ok\",\"status\":1,\"data\":[{\"time\":\"2024-05-01\"}]}");
			fail("a step without context must not parse");
		} catch (ParseException expected) {
		}
		// Text that is not JSON does not throw; it yields status 0 and an empty message.
		ExpressEnvelope text = Express.buildExpressEnvelope("<html>busy</html>");
		assertEquals(0, text.getStauts());
		assertEquals("", text.getMessage());
	}
}
