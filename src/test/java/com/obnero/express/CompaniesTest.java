/*
 * Exercises the company screens end to end through Robolectric. Each test starts the app with
 * AppTestSupport.startApp, opens CompanyActivity from the menu grid and waits for the grouped
 * list. It then works through CompanyDetailActivity screens: openCompany and openAddForm start
 * one, fill types into its fields, and backToList hands its result to the list and waits for the
 * reload. Stored rows are checked through DbInterface, and the scroll bar popup and PinyinUtil are
 * tested directly.
 */
package com.obnero.express;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Company;
import com.obnero.express.ui.CompanyActivity;
import com.obnero.express.ui.CompanyAdapter;
import com.obnero.express.ui.CompanyDetailActivity;
import com.obnero.express.ui.MenuActivity;
import com.obnero.express.uiextend.touchscrollbar.TouchScrollBar;
import com.obnero.support.utils.PinyinUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The companies screens, reached from the menu's company entry: the grouped list, adding,
 * updating and deleting a company, dialling it and opening its site.
 */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {

	/**
	 * The company list screen, rebuilt before every test.
	 */
	private CompanyActivity list;

	@Before
	public void openCompanyList() {
		// A static flag, so it is cleared before startApp builds any screen.
		BaseActivity.isAdShow = false;
		MenuActivity menu = AppTestSupport.startApp();
		GridView grid = (GridView) menu.findViewById(R.id.main_menu);
		// The fourth menu entry is the company screen.
		grid.performItemClick(null, 3, 3);
		// The click must start CompanyActivity, and its intent is used to build the screen.
		Intent it = AppTestSupport.nextStartedActivity(menu);
		assertEquals(CompanyActivity.class.getName(), it.getComponent().getClassName());
		list = Robolectric.buildActivity(CompanyActivity.class, it).setup().get();
		waitForList();
	}

	private void waitForList() {
		AppTestSupport.idleUntil(() -> adapter().getGroupCount() > 0);
	}

	private CompanyAdapter adapter() {
		return (CompanyAdapter) listView().getExpandableListAdapter();
	}

	private ExpandableListView listView() {
		return (ExpandableListView) list.findViewById(R.id.notes_list);
	}

	private ArrayList<String> namesUnder(String title) {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<Company> companies = adapter().getChildMap().get(title);
		// A title with no entry gives an empty list, so tests can assert that a company is absent.
		if (companies != null)
			for (Company c : companies)
				names.add(c.getName());
		return names;
	}

	/** Taps a company's row in the list and opens the detail screen it asks for. */
	private CompanyDetailActivity openCompany(String title, String name) {
		// An unknown title or name gives -1 here, and the calls below then fail.
		int group = adapter().getTitleList().indexOf(title);
		int child = namesUnder(title).indexOf(name);
		// A fresh row built by the adapter, passed as the clicked view.
		View row = adapter().getChildView(group, child, false, null, listView());
		// ExpandableListView numbers groups and children in one flat sequence, so the group and
		// child are packed and turned into that flat position, which performItemClick maps back to
		// a child click.
		int flat = listView().getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(group, child));
		listView().performItemClick(row, flat, child);
		return openDetail();
	}

	private CompanyDetailActivity openDetail() {
		Intent it = AppTestSupport.nextStartedActivity(list);
		return Robolectric.buildActivity(CompanyDetailActivity.class, it).setup().get();
	}

	private CompanyDetailActivity openAddForm() {
		list.findViewById(R.id.add).performClick();
		return openDetail();
	}

	private void fill(Activity detail, int id, String text) {
		((EditText) detail.findViewById(id)).setText(text);
	}

	/** Delivers the detail screen's result to the list and waits for the reload. */
	private void backToList(CompanyDetailActivity detail) {
		assertTrue(detail.isFinishing());
		// The detail screen must finish with result code 1; that code is then delivered to the
		// list's request for the detail screen, which triggers the reload awaited below.
		assertEquals(1, shadowOf(detail).getResultCode());
		Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(request, 1, null);
		waitForList();
	}

	private String alert(Activity detail) {
		TextView alert = (TextView) detail.findViewById(R.id.alert);
		// null when hidden, so a test can tell no alert apart from an empty one.
		return alert.getVisibility() == View.VISIBLE ? alert.getText().toString() : null;
	}

	private Company stored(String sort, String name) {
		// Reads straight from the database, independent of what the list shows.
		for (Company c : DbInterface.getCompanyListBySort(list, sort))
			if (c.getName().equals(name))
				return c;
		return null;
	}

	@Test
	public void listShowsCompaniesUnderCommonGroupAndTheirLetters() {
		// # comes first, then only the letters that have companies, in A to Z order.
		assertEquals(Arrays.asList("#", "B", "D", "E", "G", "J", "Q", "S", "T", "Y", "Z"),
				adapter().getTitleList());
		// The common group holds the companies marked common, which also stay under their own
		// letters, as the S and Z groups show.
		assertEquals(Arrays.asList("顺丰速运", "申通快递", "圆通速递", "中通快递", "韵达快递", "EMS"),
				namesUnder("#"));
		assertEquals(Arrays.asList("顺丰速运", "申通快递"), namesUnder("S"));
		assertEquals(Arrays.asList("中通快递", "宅急送"), namesUnder("Z"));
		assertEquals(Arrays.asList("全峰快递"), namesUnder("Q"));
		assertEquals(11, listView().getExpandableListAdapter().getGroupCount());
		// The first group starts expanded.
		assertTrue(listView().isGroupExpanded(0));

		// A row shows the name and phone and carries its company.
		int q = adapter().getTitleList().indexOf("Q");
		View row = adapter().getChildView(q, 0, true, null, listView());
		TextView name = (TextView) row.findViewById(R.id.name);
		assertEquals("全峰快递", name.getText().toString());
		assertEquals("4001000001", ((TextView) row.findViewById(R.id.tel)).getText().toString());
		// The name view's tag carries the Company, here with id 13.
		assertEquals("13", ((Company) name.getTag()).getId());
	}

	@Test
	public void addingPutsCompanyUnderPinyinLetterAndCommonGroupWhenMarked() {
		CompanyDetailActivity detail = openAddForm();
		// Added without the common box, the company appears only under its pinyin letter A.
		fill(detail, R.id.firm_name, "安能物流");
		fill(detail, R.id.firm_tel, "4001040088");
		detail.findViewById(R.id.add).performClick();
		backToList(detail);
		assertEquals(Arrays.asList("安能物流"), namesUnder("A"));
		assertFalse(namesUnder("#").contains("安能物流"));

		detail = openAddForm();
		fill(detail, R.id.firm_name, "邮政快包");
		fill(detail, R.id.firm_tel, "11185");
		((CheckBox) detail.findViewById(R.id.is_usered)).setChecked(true);
		detail.findViewById(R.id.add).performClick();
		backToList(detail);
		assertTrue(namesUnder("Y").contains("邮政快包"));
		assertTrue(namesUnder("#").contains("邮政快包"));
		Company added = stored("Y", "邮政快包");
		// The stored sort key is the letter followed by #, and a company added here is stored with
		// isSupportSelect 0.
		assertEquals("Y#", added.getSort());
		assertEquals("11185", added.getTel());
		assertEquals(0, added.isSupportSelect());
	}

	@Test
	public void blankInvalidOrExistingNameShowsAlertAndStoresNothing() {
		// The total before the attempts, compared at the end to show nothing was stored.
		int before = DbInterface.getCompanyListBySort(list, "").size();
		CompanyDetailActivity detail = openAddForm();
		// The name is still blank, so the first check fires.
		fill(detail, R.id.firm_tel, "123456");
		detail.findViewById(R.id.add).performClick();
		assertEquals("你尚未填写快递公司名称.", alert(detail));

		// A name starting with a digit fails the first-character rule.
		fill(detail, R.id.firm_name, "8号快递");
		detail.findViewById(R.id.add).performClick();
		assertEquals("公司名称只能以中文、大小写字母开头.", alert(detail));

		// A name already stored is refused as a duplicate.
		fill(detail, R.id.firm_name, "顺丰速运");
		detail.findViewById(R.id.add).performClick();
		assertEquals("该快递公司已经存在.", alert(detail));

		// The form stays open after every refusal.
		assertFalse(detail.isFinishing());
		assertEquals(before, DbInterface.getCompanyListBySort(list, "").size());
	}

	@Test
	public void updateChangesThePhoneAndKeepsTheFlags() {
		CompanyDetailActivity detail = openCompany("#", "顺丰速运");
		// The form opens prefilled with the stored phone, and the checkbox is checked because the
		// company is in the common group.
		assertEquals("95338", ((EditText) detail.findViewById(R.id.firm_tel)).getText().toString());
		assertTrue(((CheckBox) detail.findViewById(R.id.is_usered)).isChecked());
		fill(detail, R.id.firm_tel, "95338-1");
		detail.findViewById(R.id.update).performClick();
		backToList(detail);

		Company updated = stored("S", "顺丰速运");
		assertEquals("95338-1", updated.getTel());
		// Only the phone changes; the sort key and both flags keep their stored values.
		assertEquals("S#", updated.getSort());
		assertEquals(1, updated.isSupportSelect());
		assertEquals(1, updated.isVildcode());
		assertTrue(namesUnder("#").contains("顺丰速运"));
	}

	@Test
	public void deleteRemovesOnlyCompaniesThatCannotBeQueried() {
		// This company can be deleted, so its row goes and, as the only Q company, the Q group
		// goes with it.
		CompanyDetailActivity detail = openCompany("Q", "全峰快递");
		detail.findViewById(R.id.delete).performClick();
		backToList(detail);
		assertNull(stored("Q", "全峰快递"));
		assertFalse(adapter().getTitleList().contains("Q"));

		// This company can be queried, so delete leaves it stored under id 7 and still alone under
		// B.
		detail = openCompany("B", "百世快递");
		detail.findViewById(R.id.delete).performClick();
		backToList(detail);
		assertEquals("7", stored("B", "百世快递").getId());
		assertEquals(Arrays.asList("百世快递"), namesUnder("B"));
	}

	@Test
	public void dialAndSiteStartTheirIntentsOrSayThereIsNone() {
		CompanyDetailActivity detail = openCompany("E", "EMS");
		detail.findViewById(R.id.dial_num).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialler without placing a call.
		assertEquals("tel:11183", dial.getDataString());

		detail.findViewById(R.id.link_net).performClick();
		Intent site = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		// The stored site address opens as a web page.
		assertEquals("http://www.ems.com.cn", site.getDataString());
		// Typed without a scheme, the address still opens as a web page.
		fill(detail, R.id.firm_net_url, "www.ems.com.cn");
		detail.findViewById(R.id.link_net).performClick();
		assertEquals("http://www.ems.com.cn", shadowOf(detail).getNextStartedActivity().getDataString());

		// A phone of only a space counts as none, giving a toast and no intent.
		fill(detail, R.id.firm_tel, " ");
		detail.findViewById(R.id.dial_num).performClick();
		assertEquals("暂无电话,请填入电话后再使用!", ShadowToast.getTextOfLatestToast());
		fill(detail, R.id.firm_net_url, "");
		detail.findViewById(R.id.link_net).performClick();
		assertEquals("暂无网址,请填入网址后再使用!", ShadowToast.getTextOfLatestToast());
		// Neither refusal started an activity.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void theSameLetterTouchedInANewGestureShowsAgain() {
		TouchScrollBar bar = (TouchScrollBar) list.findViewById(R.id.alert_area_right);
		// Reads the bar's private popup text view by reflection.
		TextView popup = ReflectionHelpers.getField(bar, "mDialogText");
		// Two gestures, so the second must show the same letter again even though the touched
		// letter did not change.
		for (int gesture = 0; gesture < 2; gesture++) {
			// obtain takes down time, event time, action, x, y and meta state; x 5 and y 1 touch
			// the top of the bar, where the first title sits.
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
			assertEquals(View.VISIBLE, popup.getVisibility());
			assertEquals(adapter().getTitleList().get(0), popup.getText().toString());
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 1, 0));
			// The letter hides 2 s after it was shown.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(View.GONE, popup.getVisibility());
		}
	}

	@Test
	public void pinyinHeadsOfChineseAndLatinNames() {
		// Chinese characters give their lower-case pinyin initials.
		assertArrayEquals(new String[] { "s", "t", "k", "d" }, PinyinUtil.getHeadByString("申通快递"));
		assertArrayEquals(new String[] { "E", "M", "S" }, PinyinUtil.getHeadByString("EMS"));
		// Latin letters keep their case, whether they stand alone or come before Chinese.
		assertArrayEquals(new String[] { "U", "c", "y", "s" }, PinyinUtil.getHeadByString("Uc优速"));
		// A digit is kept as it is.
		assertArrayEquals(new String[] { "8", "h" }, PinyinUtil.getHeadByString("8号"));
	}
}
