/*
 * Runs the price query and the network-point query from the app's start screen. Menu entry 1 opens
 * the price form and entry 2 the network-point form; each form is filled through the area picker
 * dialog, then submitted, and the result activity is built from the intent the form started.
 * Result lists load asynchronously behind a loading footer, which loadedRows waits out before
 * reading rows. Other tests check the picker's rules, the missing-input toasts, a city-id lookup
 * in the database, and taps from result rows to the company detail screen. Helpers act only on the
 * screens passed to them, so one started app can open several forms.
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
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.City;
import com.obnero.express.struct.Company;
import com.obnero.express.struct.Province;
import com.obnero.express.ui.CompanyDetailActivity;
import com.obnero.express.ui.MenuActivity;
import com.obnero.express.ui.NetPointActivity;
import com.obnero.express.ui.NetPointQueryActivity;
import com.obnero.express.ui.PriceActivity;
import com.obnero.express.ui.PriceQueryActivity;
import com.obnero.express.ui.ProvinceAdapterImpl;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Price query and network-point query, run from the app's start against the stand-in server
 * (stubs/data/price_tariff.txt, stubs/data/netpoint_points.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAndNetPointTest {

	/** Taps a menu entry of the start screen and runs the screen it opens. */
	private static <T extends Activity> T open(MenuActivity menu, int item, Class<T> screen) {
		((GridView) menu.findViewById(R.id.main_menu)).performItemClick(null, item, item);
		// Takes the intent the menu started for this click; each click must be followed by exactly
		// one such read.
		return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	/** Opens the area picker from a button and taps the named province and city rows (null: none). */
	private static Dialog pick(Activity screen, int button, String province, String city) {
		// Returns the dialog unconfirmed; a null province or city skips that tap so tests can
		// leave the choice incomplete.
		screen.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (province != null) {
			tapRow((ListView) dialog.findViewById(R.id.left_listview), R.id.title, province);
		}
		if (city != null) {
			tapRow((ListView) dialog.findViewById(R.id.right_listview), R.id.title, city);
		}
		return dialog;
	}

	private static void choose(Activity screen, int button, String province, String city) {
		Dialog dialog = pick(screen, button, province, city);
		dialog.findViewById(R.id.ok).performClick();
		// The dialog closes on OK only when a province and a city were both chosen, as the picker
		// test shows.
		assertFalse(dialog.isShowing());
	}

	/** Taps the row whose view textId shows text; returns the row. */
	private static View tapRow(ListView list, int textId, String text) {
		ListAdapter adapter = list.getAdapter();
		// Matches on the shown text and clicks with the adapter's own item id.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
				list.performItemClick(row, i, adapter.getItemId(i));
				return row;
			}
		}
		fail("no row " + text);
		// Not reached after fail, which throws; it only satisfies the return type.
		return null;
	}

	private static String text(Activity screen, int id) {
		// Searches the whole window, the same way the row overload searches a row.
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits until the loading row is gone; returns the rows' views. */
	private static ArrayList<View> loadedRows(ListView list) {
		// The footer is removed when the load ends, also when it ends with no rows.
		AppTestSupport.idleUntil(() -> list.getFooterViewsCount() == 0);
		ArrayList<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** From the app's start: 广东广州 to 浙江杭州 with the given weight; returns the result screen. */
	private static PriceQueryActivity queryPrices(String weight) {
		return queryPrices(AppTestSupport.startApp(), weight);
	}

	/**
	 * The route is fixed; only the weight varies, typed as text.
	 */
	private static PriceQueryActivity queryPrices(MenuActivity menu, String weight) {
		PriceActivity price = open(menu, 1, PriceActivity.class);
		choose(price, R.id.startprovince, "广东", "广州");
		choose(price, R.id.targettcity, "浙江", "杭州");
		((EditText) price.findViewById(R.id.weight)).setText(weight);
		// Submitting starts PriceQueryActivity, which is built from that started intent.
		price.findViewById(R.id.psubmit).performClick();
		return Robolectric.buildActivity(PriceQueryActivity.class,
				shadowOf(price).getNextStartedActivity()).setup().get();
	}

	private static NetPointQueryActivity queryPoints(String province, String city) {
		return queryPoints(AppTestSupport.startApp(), province, city);
	}

	private static NetPointQueryActivity queryPoints(MenuActivity menu, String province, String city) {
		NetPointActivity net = open(menu, 2, NetPointActivity.class);
		// The province button opens the same area picker used by the price form.
		choose(net, R.id.lprovince, province, city);
		net.findViewById(R.id.submit).performClick();
		return Robolectric.buildActivity(NetPointQueryActivity.class,
				shadowOf(net).getNextStartedActivity()).setup().get();
	}

	@Test
	public void twoCitiesAndAWeightListThePricesComputedForThatWeight() {
		PriceQueryActivity result = queryPrices("3");

		// The header joins both chosen areas and the weight.
		assertEquals("广东 广州 到 浙江 杭州，3公斤", text(result, R.id.from_to));
		ArrayList<View> rows = loadedRows((ListView) result.findViewById(R.id.price_query_list));
		assertEquals(5, rows.size());
		// Across provinces, 3 kg is the first kilo plus two further kilos.
		View sf = rows.get(0);
		assertEquals("顺丰速运", text(sf, R.id.company_name));
		assertEquals("起价:22", text(sf, R.id.start_price));
		assertEquals("续价:10", text(sf, R.id.add_price));
		// Worked total: start price 22 plus two further kilos at 10 each gives 22 + 2 × 10 = 42.
		assertEquals("总价格:\n42", text(sf, R.id.all_price));
		assertEquals("圆通速递", text(rows.get(2), R.id.company_name));
		assertEquals("总价格:\n21", text(rows.get(2), R.id.all_price));
	}

	@Test
	public void pickingACityListsItsPoints() {
		NetPointQueryActivity result = queryPoints("广东", "广州");

		assertEquals("广东 广州 的快递网点", text(result, R.id.locus_title));
		ArrayList<View> rows = loadedRows((ListView) result.findViewById(R.id.net_locus_query_list));
		// The rows keep the order the answer gives: three points in this city.
		assertEquals(3, rows.size());
		View first = rows.get(0);
		assertEquals("顺丰速运", text(first, R.id.company_name));
		assertEquals("地址:广州市天河区体育西路1号", text(first, R.id.address));
		assertEquals("电话:020-38880001", text(first, R.id.tel));
		assertEquals("派送范围:天河区、越秀区", text(first, R.id.send_area));
		assertEquals("申通快递", text(rows.get(1), R.id.company_name));
		assertEquals("全峰快递", text(rows.get(2), R.id.company_name));
	}

	@Test
	public void tappingAListedPriceCompanyOpensItsDetails() {
		PriceQueryActivity result = queryPrices("1");
		ListView list = (ListView) result.findViewById(R.id.price_query_list);
		loadedRows(list);

		tapRow(list, R.id.company_name, "顺丰速运");
		Intent detail = shadowOf(result).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Opening from the price list marks the intent with company_detail_tag 2.
		assertEquals(2, detail.getIntExtra("company_detail_tag", 0));
		CompanyDetailActivity screen = Robolectric.buildActivity(CompanyDetailActivity.class, detail)
				.setup().get();
		assertEquals("顺丰速运", text(screen, R.id.firm_name));
		// The detail opened this way shows the delete button.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.delete).getVisibility());
	}

	@Test
	public void tappingAListedPointOpensItsCompanyButNotOneThatCannotBeQueried() {
		NetPointQueryActivity result = queryPoints("广东", "广州");
		ListView list = (ListView) result.findViewById(R.id.net_locus_query_list);
		loadedRows(list);

		tapRow(list, R.id.company_name, "申通快递");
		Intent detail = shadowOf(result).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The tapped point's company is passed whole, as a serialized extra.
		assertEquals("申通快递", ((Company) detail.getSerializableExtra("company_detail_edit")).getName());

		// 全峰快递 is in the database but not a queryable company.
		tapRow(list, R.id.company_name, "全峰快递");
		// A company the app cannot query only toasts, and no detail screen starts.
		assertEquals("没找到该公司信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(result).getNextStartedActivity());
	}

	@Test
	public void theLoadingRowOfAQueryIsNoRowToTap() {
		MenuActivity menu = AppTestSupport.startApp();
		// The queries never run, so both lists stay loading.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		for (ListView list : new ListView[] {
				(ListView) queryPrices(menu, "3").findViewById(R.id.price_query_list),
				(ListView) queryPoints(menu, "广东", "广州").findViewById(R.id.net_locus_query_list) }) {
			assertEquals(1, list.getAdapter().getCount());
			// The lone row is the loading row, and the adapter reports it disabled so it cannot be
			// tapped.
			assertFalse(list.getAdapter().isEnabled(0));
		}
	}

	@Test
	public void noWeightOrNoCityGivesTheMissingParameterToast() {
		MenuActivity menu = AppTestSupport.startApp();
		PriceActivity price = open(menu, 1, PriceActivity.class);
		// This form gets a route through the other two buttons but no weight.
		choose(price, R.id.startcity, "广东", "广州");
		choose(price, R.id.targetprovince, "浙江", "杭州");
		price.findViewById(R.id.psubmit).performClick();
		assertEquals("参数不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(price).getNextStartedActivity());

		PriceActivity onlyStart = open(menu, 1, PriceActivity.class);
		// This form has a start area and a weight but no destination.
		choose(onlyStart, R.id.startprovince, "广东", "广州");
		((EditText) onlyStart.findViewById(R.id.weight)).setText("3");
		// Reset before each submit so an earlier toast cannot satisfy the next check.
		ShadowToast.reset();
		onlyStart.findViewById(R.id.psubmit).performClick();
		assertEquals("参数不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(onlyStart).getNextStartedActivity());

		NetPointActivity net = open(menu, 2, NetPointActivity.class);
		ShadowToast.reset();
		// Submitting with no area chosen gives the same toast and starts nothing.
		net.findViewById(R.id.submit).performClick();
		assertEquals("参数不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(net).getNextStartedActivity());
	}

	@Test
	public void aCityNameGivesItsIdOnlyInItsOwnProvince() {
		MenuActivity menu = AppTestSupport.startApp();
		// The lookup takes the province id as text; the same city name under province 1 gives an
		// empty result.
		assertEquals("401", DbInterface.getCityIdByCityName(menu, "4", "杭州"));
		assertEquals("", DbInterface.getCityIdByCityName(menu, "1", "杭州"));
	}

	@Test
	public void pickerNeedsProvinceAndCityAndKeepsOneCityChecked() {
		NetPointActivity net = open(AppTestSupport.startApp(), 2, NetPointActivity.class);
		Button province = (Button) net.findViewById(R.id.lprovince);
		Button city = (Button) net.findViewById(R.id.lcity);

		// Opening from the city button brings up the same picker; with only a province chosen, OK
		// refuses.
		Dialog dialog = pick(net, R.id.lcity, "广东", null);
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("信息未选择完全", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		ListView cities = (ListView) dialog.findViewById(R.id.right_listview);
		tapRow(cities, R.id.title, "广州");
		// A new province clears the chosen city, so OK refuses again.
		tapRow((ListView) dialog.findViewById(R.id.left_listview), R.id.title, "浙江");
		// Choosing another province clears the chosen-city label, so a city from the earlier
		// province cannot be confirmed.
		assertEquals("", ((TextView) dialog.findViewById(R.id.area_city_choose)).getText().toString());
		ShadowToast.reset();
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("信息未选择完全", ShadowToast.getTextOfLatestToast());
		// Nothing was confirmed yet, so neither button has a tag.
		assertTrue(province.getTag() == null && city.getTag() == null);

		View hz = tapRow(cities, R.id.title, "杭州");
		// Only the city tapped last stays checked, across provinces, and its row looks selected.
		Map<Province, ArrayList<City>> all = ((ExpressApplication) net.getApplication()).getCityContainer();
		for (ArrayList<City> list : all.values()) {
			for (City c : list) {
				assertEquals(c.getName(), c.getName().equals("杭州"), c.isCheck());
			}
		}
		// Row 0 has the checked color and row 1 the plain color 0.
		assertEquals(ProvinceAdapterImpl.CHECKED_COLOR, background(cities, 0));
		assertEquals(0, background(cities, 1));
		assertEquals("杭州", ((City) hz.findViewById(R.id.title).getTag()).getName());

		// Confirming writes the names to the buttons and the City and Province objects to their
		// tags, with ids 401 and 4.
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("浙江", province.getText().toString());
		assertEquals("杭州", city.getText().toString());
		assertEquals(401, ((City) city.getTag()).getCityId());
		assertEquals(4, ((Province) province.getTag()).getProvinceId());
	}

	private static int background(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// Assumes the title's background is a ColorDrawable, as the picker rows set it.
		return ((ColorDrawable) row.findViewById(R.id.title).getBackground()).getColor();
	}

	@Test
	public void unreadableWeightAndUnknownCityLeaveEmptyListsWithoutLoadingRow() {
		// A weight of 0 can be typed on the number pad but no tariff applies to it.
		PriceQueryActivity prices = queryPrices("0");
		// The empty list also has no loading row left, since loadedRows returned after the footer
		// was removed.
		assertEquals(0, loadedRows((ListView) prices.findViewById(R.id.price_query_list)).size());

		// The stand-in has no points for 北京; its answer carries "false".
		NetPointQueryActivity points = queryPoints("北京", "北京");
		assertEquals(0, loadedRows((ListView) points.findViewById(R.id.net_locus_query_list)).size());
	}
}
