/*
 * Drives the Taobao login flow against StubServer, from the menu entry to the order list. submit
 * fills the form and waits for the toast that ends each attempt. A successful login saves the user
 * through UiHelper and starts TaobaoExpressActivity, which openList builds and waits on before
 * orderNumbers reads its rows. A proxy selector installed before each test sees every
 * HttpURLConnection address and flags any check-code fetch on the main thread. The menu field
 * carries the running menu across calls within one test; setting it to null makes the next
 * openFromMenu start the app again.
 */
package com.obnero.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.obnero.express.datasource.NetException;
import com.obnero.express.datasource.NetInterface;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.User;
import com.obnero.express.ui.ExpressDetailActivity;
import com.obnero.express.ui.LoadTaoBaoActivity;
import com.obnero.express.ui.MenuActivity;
import com.obnero.express.ui.TaoBaoLoginActivity;
import com.obnero.express.ui.TaobaoExpressActivity;
import com.obnero.express.ui.UiHelper;
import com.obnero.express.uiextend.gridmenu.MainMenuItem;
import com.obnero.stub.StubServer;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Taobao orders from the app's start: logging in from the menu (users and orders in
 * stubs/data/taobao_users.txt), the check-code round, the order list and the stored login.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoTest {

	/**
	 * Set by openFromMenu on first use, or by a test that prepares stored data first; later calls
	 * reuse it.
	 */
	private MenuActivity menu;

	/** Starts the app and taps the menu's Taobao entry; returns the screen it opens. */
	private TaoBaoLoginActivity openFromMenu() {
		if (menu == null) {
			menu = AppTestSupport.startApp();
		}
		GridView grid = (GridView) menu.findViewById(R.id.main_menu);
		String label = menu.getString(R.string.menu_taobao);
		// The entry is found by its label rather than by position, and every matching entry is
		// tapped.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(((MainMenuItem) grid.getAdapter().getItem(i)).itemName)) {
				grid.performItemClick(null, i, i);
			}
		}
		Intent intent = AppTestSupport.nextStartedActivity(menu);
		// Even with a stored login the menu opens this login screen, which decides whether to go
		// on to the list.
		assertEquals(TaoBaoLoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TaoBaoLoginActivity.class, intent).setup().get();
	}

	/** Fills the form, submits it and returns the toast that answers. */
	private static String submit(Activity form, String name, String password, String code) {
		((EditText) form.findViewById(R.id.taobaoid)).setText(name);
		((EditText) form.findViewById(R.id.taobaosn)).setText(password);
		((EditText) form.findViewById(R.id.checkcode)).setText(code);
		// Old toasts are cleared, so the wait below ends only on this attempt's answer.
		ShadowToast.reset();
		form.findViewById(R.id.submit).performClick();
		// The answer comes asynchronously, so the looper is idled until a toast shows.
		AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the order list the intent asks for and waits until its orders are in. */
	private static ListView openList(Intent intent) {
		assertEquals(TaobaoExpressActivity.class.getName(), intent.getComponent().getClassName());
		TaobaoExpressActivity list = Robolectric.buildActivity(TaobaoExpressActivity.class, intent).setup().get();
		View loading = list.findViewById(R.id.loading);
		// The loading view goes away once the orders are in; the content view must then be
		// visible, even for an empty list.
		AppTestSupport.idleUntil(() -> loading.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.findViewById(R.id.content).getVisibility());
		return (ListView) list.findViewById(R.id.expresslist);
	}

	private static String orderNumbers(ListView list) {
		StringBuilder numbers = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Express express = (Express) list.getAdapter().getItem(i);
			// One entry per row in the form remark, company, colon, number and semicolon, e.g.
			// 蓝牙耳机 申通快递:268012345678; so order and content are compared at once.
			numbers.append(express.getRemark()).append(' ').append(express.getCompany()).append(':')
					.append(express.getNum()).append(';');
		}
		return numbers.toString();
	}

	/** Set when a check-code image is fetched on the main thread, which must never wait on it. */
	private boolean imageFetchedOnMainThread;
	private ProxySelector systemProxySelector;

	/** Every address the app opens with HttpURLConnection goes past this selector. */
	@Before
	public void watchImageFetches() {
		// The default selector is process-wide, so it is kept here and put back after the test.
		systemProxySelector = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// HttpURLConnection asks the default selector for every address it opens; a
				// check-code path seen on the main looper's thread is recorded.
				if (uri.getPath().startsWith("/taobao/checkcode") && Looper.getMainLooper().isCurrentThread()) {
					imageFetchedOnMainThread = true;
				}
				// Always answers with a direct connection, so requests still reach the server.
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	@After
	public void restoreProxySelector() {
		ProxySelector.setDefault(systemProxySelector);
	}

	/** Waits for the image the server drew (68x28), not the 48x48 error placeholder. */
	private void assertCheckCodeImageShown(Activity form) {
		View image = form.findViewById(R.id.checkcodeimage);
		AppTestSupport.idleUntil(() -> image.getBackground() instanceof BitmapDrawable);
		// A width of 68 rather than 48 tells the server's image from the error placeholder.
		assertEquals(68, ((BitmapDrawable) image.getBackground()).getBitmap().getWidth());
		// The fetch must have happened off the main thread.
		assertFalse(imageFetchedOnMainThread);
	}

	private static boolean loadingDialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog is null before any dialog has been shown.
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void rightLoginSavesUserAndListsTheirOrders() {
		TaoBaoLoginActivity form = openFromMenu();
		// The check code is empty, since none has been asked for yet.
		assertEquals("登录成功", submit(form, "zhangsan", "zs123456", ""));
		// The loading dialog must be closed once the answer has come.
		assertFalse(loadingDialogShowing());

		User saved = UiHelper.getUserInfo(form);
		assertEquals("zhangsan", saved.getUsername());
		// The cookie the server issued for this user is stored along with the name.
		assertEquals("ck-zhangsan-7f3a", saved.getCookie());
		ListView list = openList(AppTestSupport.nextStartedActivity(form));
		assertEquals("蓝牙耳机 申通快递:268012345678;机械键盘 圆通速递:YT1234567890;", orderNumbers(list));
	}

	@Test
	public void wrongLoginSaysSoAndSavesNothing() {
		TaoBaoLoginActivity form = openFromMenu();
		// A name of its own: the stand-in remembers a wrong attempt (it asks for a check code next).
		assertEquals("登录失败", submit(form, "lisi" + System.nanoTime(), "ls654321", ""));
		assertFalse(loadingDialogShowing());
		// One wrong attempt does not yet show the check-code panel.
		assertEquals(View.GONE, form.findViewById(R.id.checkcodepanel).getVisibility());
		assertNull(shadowOf(form).getNextStartedActivity());
		// Nothing is stored: the saved cookie stays empty.
		assertEquals("", UiHelper.getUserInfo(form).getCookie());
	}

	@Test
	public void checkCodeRoundLeadsToLogin() {
		TaoBaoLoginActivity form = openFromMenu();
		View panel = form.findViewById(R.id.checkcodepanel);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("登录失败", submit(form, "wangwu", "wrong", ""));
		// After a wrong password the server asks for a check code, even with the right one.
		assertEquals("登录失败,下次登录需要验证码", submit(form, "wangwu", "ww112233", ""));
		// Once the server asks for a code, the panel shows and its image loads.
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertCheckCodeImageShown(form);
		// An empty code with the panel visible is refused with 验证码未填写.
		assertEquals("验证码未填写", submit(form, "wangwu", "ww112233", ""));
		// A wrong code gets a new check id; the next attempt must send that one.
		assertEquals("登录失败,下次登录需要验证码", submit(form, "wangwu", "ww112233", "1111"));
		assertEquals("登录成功", submit(form, "wangwu", "ww112233", "6104"));
		assertEquals("ck-wangwu-c4e1", UiHelper.getUserInfo(form).getCookie());
		assertEquals("茶叶礼盒 顺丰速运:SF1002003004;", orderNumbers(openList(AppTestSupport.nextStartedActivity(form))));
	}

	@Test
	public void emptyNameOrPasswordGivesToastWithoutRequest() {
		TaoBaoLoginActivity form = openFromMenu();
		// A blank name, or a password of spaces only, is refused with a toast.
		assertEquals("用户名/密码填写错误", submit(form, "", "zs123456", ""));
		assertEquals("用户名/密码填写错误", submit(form, "zhangsan", "  ", ""));
		assertFalse(loadingDialogShowing());
		// No dialog and no new screen: the request is never sent.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void nameAndPasswordOfAnyCharactersLogIn() {
		TaoBaoLoginActivity form = openFromMenu();
		// Spaces and the characters &, #, + and = must survive the form encoding for the server to
		// accept the login.
		assertEquals("登录成功", submit(form, "zhao liu", "zl&9 #a+b=c", ""));
		assertEquals("ck-zhaoliu-3b8d", UiHelper.getUserInfo(form).getCookie());
	}

	@Test(expected = NetException.class)
	public void loginWithNoUserIsRefused() throws Exception {
		// A null user is rejected with NetException instead of being sent.
		new NetInterface(RuntimeEnvironment.getApplication()).LoginTaobao(null);
	}

	@Test
	public void failedRequestReportsFailureAndClosesDialog() throws Exception {
		TaoBaoLoginActivity form = openFromMenu();
		// With no server to answer, the request itself fails.
		StubServer.stop();
		try {
			assertEquals("登录失败", submit(form, "zhangsan", "zs123456", ""));
		} finally {
			// The server is restarted in finally, so later tests find it even when the assertion
			// fails.
			StubServer.start();
		}
		// A failed request ends like a refused login: the dialog is closed, the panel hidden and
		// no screen started.
		assertFalse(loadingDialogShowing());
		assertEquals(View.GONE, form.findViewById(R.id.checkcodepanel).getVisibility());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void storedCookieGoesStraightToListWhoseRowsOpenTheDetail() {
		menu = AppTestSupport.startApp();
		User user = new User();
		user.setUsername("lisi");
		user.setCookie("ck-lisi-92bd");
		// A stored cookie lets the login screen skip the form.
		UiHelper.saveUserInfo(menu, user);

		TaoBaoLoginActivity form = openFromMenu();
		// The login screen finishes at once and passes the stored User to the list under the extra
		// named user.
		assertTrue(form.isFinishing());
		Intent intent = AppTestSupport.nextStartedActivity(form);
		assertEquals("ck-lisi-92bd", ((User) intent.getSerializableExtra("user")).getCookie());
		ListView list = openList(intent);
		assertEquals("羽绒服 韵达快递:1201234567890;", orderNumbers(list));

		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		// The detail is started from the list's own activity, reached through the list's context.
		Intent detail = AppTestSupport.nextStartedActivity((Activity) list.getContext());
		assertEquals(ExpressDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The row's Express goes to the detail screen under express_detail_tag.
		assertEquals("1201234567890", ((Express) detail.getSerializableExtra("express_detail_tag")).getNum());
	}

	@Test
	public void failedOrderRequestGivesAnEmptyList() {
		menu = AppTestSupport.startApp();
		User user = new User();
		// A space makes the request address invalid, so the request itself fails.
		user.setCookie("ck expired");
		UiHelper.saveUserInfo(menu, user);
		// A failed order request still ends the loading, with no rows.
		assertEquals(0, openList(AppTestSupport.nextStartedActivity(openFromMenu())).getAdapter().getCount());
	}

	@Test
	public void confirmedExitBlanksTheLoginSoTheMenuShowsTheFormAgain() {
		TaoBaoLoginActivity form = openFromMenu();
		assertEquals("登录成功", submit(form, "zhangsan", "zs123456", ""));

		menu.findViewById(R.id.exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Confirming the exit finishes the menu and blanks the saved login.
		assertTrue(menu.isFinishing());
		assertEquals("", UiHelper.getUserInfo(menu).getCookie());
		assertEquals("", UiHelper.getUserInfo(menu).getUsername());
		// Clearing the field makes openFromMenu start the app afresh.
		menu = null;
		// With no cookie stored, the login screen stays open to show the form.
		assertFalse(openFromMenu().isFinishing());
	}

	@Test
	public void loadFormShowsTheCheckCodeImage() {
		menu = AppTestSupport.startApp();
		// LoadTaoBaoActivity is built directly; the app is started first so that its setup has
		// run.
		LoadTaoBaoActivity form = Robolectric.buildActivity(LoadTaoBaoActivity.class).setup().get();
		// A fresh name, so the server has no earlier failure on record for it.
		String name = "lisi" + System.nanoTime();
		assertEquals("登录失败", submit(form, name, "ls654321", ""));
		// The second wrong attempt brings up the check code on this form as well.
		assertEquals("登录失败,下次登录需要验证码", submit(form, name, "ls654321", ""));
		assertCheckCodeImageShown(form);
	}

	@Test
	public void loadFormLogsInWithoutSavingTheUser() {
		menu = AppTestSupport.startApp();
		LoadTaoBaoActivity form = Robolectric.buildActivity(LoadTaoBaoActivity.class).setup().get();
		assertEquals("登录成功", submit(form, "zhangsan", "zs123456", ""));
		assertFalse(loadingDialogShowing());
		// This form logs in without saving the user or opening the list.
		assertEquals("", UiHelper.getUserInfo(form).getCookie());
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
