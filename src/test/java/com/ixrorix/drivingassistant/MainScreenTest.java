/*
 * Runs the main screen end to end through ScreenDriver, with the host prepared to report one fixed
 * place in Nanjing. Most tests go through the splash via toMain or splashWithUser. These mark the
 * start as not the first and then poll until Act_main's taskType reaches 6 with no dialog left.
 * Each test then taps, slides, picks or presses back, and checks the resulting Activity, dialog,
 * toast, intent extras, map state or stored user row. newerAppVersionIsOffered restarts the stub
 * server on a copied, edited data tree and restarts it again in its finally block.
 */
package com.ixrorix.drivingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen as a person uses it: the located map, the drawer and bottom buttons, city picking, the slider, back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		// The location string gives latitude, longitude, province, city, district and address in
		// that order. The map and city tests below expect these values back.
		AppHost.prepare(null, "32.04,118.78,江苏省,南京市,玄武区,南京市玄武区中山路1号");
	}

	/** A later start: the splash goes straight to the main screen and starts the services. */
	void toMain() {
		PrefsUtil.put(driver.app(), "isFirstRun", "no");
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
		// 3.5 s covers the splash's stay. If the splash has not yet opened Act_main, the assertion
		// after it reports the screen that shows instead.
		driver.waitMs(3500);
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof Act_main);
		// the start-up chain ends with the notice (step 6) and its loading dialog gone
		for (int i = 0; i < 50 && (((Act_main) driver.current()).taskType != 6 || driver.dialog() != null); i++) {
			driver.waitMs(200);
		}
		// A last short wait lets the screen run whatever the end of the start-up chain posted,
		// before the test reads it.
		driver.waitMs(300);
	}

	/**
	 * Reads a shown TextView by its id name. find throws IllegalStateException when no such view
	 * shows.
	 */
	String text(String id) {
		return ((TextView) driver.find(id)).getText().toString();
	}

	@Test
	public void mapShowsTheLocatedPlaceAndRecentres() {
		toMain();
		// The label is expected to show the city without the 市 that the prepared location's city
		// carries.
		assertEquals("南京", text("mian_top_city"));
		BaiduMap map = ((MapView) driver.find("act_main_map")).getMap();
		assertNotNull(map.getInfoWindow());
		assertTrue(driver.texts(map.getInfoWindow().getView()).contains("南京市玄武区中山路1号"));
		// the popup was laid out with the address in it, not before the address was set
		TextView address = (TextView) map.getInfoWindow().getView().findViewById(R.id.popup_view_text);
		// Measuring with unspecified specs (0, 0) gives the width the address text needs. It
		// matches the laid-out width only if layout ran after the address was set.
		int shown = address.getWidth();
		address.measure(0, 0);
		assertEquals(address.getMeasuredWidth(), shown);
		assertEquals(32.04, map.getLocationData().latitude, 1e-6);
		// After recentring, the info window is expected at the same located latitude as the
		// location data.
		driver.step("tap:act_main_relocation");
		assertEquals(32.04, map.getInfoWindow().getPosition().latitude, 1e-6);
	}

	/** A user who registered on the server earlier: its token and nickname are in the local userinfo row. */
	void splashWithUser(String token) {
		PrefsUtil.put(driver.app(), "isFirstRun", "no");
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
		// The token and nickname are written after the launch but before the 3.5 s wait, so they
		// are in place while the splash is still showing.
		AppDatabase.getUserHeadAndName(driver.app());
		AppDatabase.saveUserInfo(driver.app(), token, "token");
		AppDatabase.saveUserInfo(driver.app(), "小王", "nickname");
		driver.waitMs(3500);
		for (int i = 0; i < 50 && (((Act_main) driver.current()).taskType != 6 || driver.dialog() != null); i++) {
			driver.waitMs(200);
		}
	}

	@Test
	public void validTokenShowsTheNicknameInTheDrawer() throws Exception {
		String tel = "13900001111";
		// Asks the stub server for a verification code to the number. The code passed to auth_reg
		// is then read back from appserver.Server, and the reply's token is the one the splash
		// gets.
		AppHost.post("{\"cmd\":\"auth_bind_get_vcode\",\"u_tel\":\"" + tel + "\"}");
		String reply = AppHost.post("{\"cmd\":\"auth_reg\",\"u_id\":\"" + tel + "\",\"u_pwd\":\"abc123\",\"u_type\":\"1\",\"vcode\":\""
				+ appserver.Server.lastCode(tel) + "\"}");
		splashWithUser(new org.json.JSONObject(reply).getString("token"));
		driver.step("tap:mian_top_menu");
		// A token the server accepts should leave the saved nickname in place, shown in the
		// drawer.
		assertEquals("小王", text("main_menu_nickname"));
	}

	@Test
	public void expiredTokenClearsTheUser() {
		// A token the server does not know. Both the drawer label and the stored nickname (index 1
		// of getUserHeadAndName) are expected to end up empty.
		splashWithUser("expired-token");
		driver.step("tap:mian_top_menu");
		assertEquals("", text("main_menu_nickname"));
		assertEquals("", AppDatabase.getUserHeadAndName(driver.app())[1]);
	}

	@Test
	public void outdatedDataIsSyncedFromTheServer() {
		PrefsUtil.put(driver.app(), "isFirstRun", "no");
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
		// the device holds data of an older version than the server's curdbver
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
				com.ixrorix.drivingassistant.data.FileUtils.getStorageDir(driver.app(), "db/databases/") + "appinfo.db", null, 0);
		// Setting cachever to 0 after the launch but before the wait makes the device's data older
		// than the server's. The start-up chain is then expected to leave version 1 stored.
		db.execSQL("update appconfig set itemvalue = ? where itemname = 'cachever'", new Object[] {"0"});
		db.close();
		driver.waitMs(3500);
		for (int i = 0; i < 50 && (((Act_main) driver.current()).taskType != 6 || driver.dialog() != null); i++) {
			driver.waitMs(200);
		}
		assertEquals("1", com.ixrorix.drivingassistant.database.CarDataDao.getCacheVersion(driver.app()));
		assertTrue(driver.current() instanceof Act_main);
	}

	@Test
	public void newerAppVersionIsOffered() throws Exception {
		// a server that announces version 2.2 of the app
		java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("server");
		// Copies the stub server's data tree into a temp directory, so the announced version can
		// be edited without touching the files under stubs/server/data.
		java.nio.file.Path from = java.nio.file.Paths.get("stubs/server/data");
		try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(from)) {
			for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
				java.nio.file.Path to = dir.resolve(from.relativize(f).toString());
				if (java.nio.file.Files.isDirectory(f)) {
					java.nio.file.Files.createDirectories(to);
				} else {
					java.nio.file.Files.copy(f, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		java.nio.file.Path update = dir.resolve("download/update.txt");
		String text = new String(java.nio.file.Files.readAllBytes(update), "UTF-8");
		// Only the exact text "curappver": "2.1" is replaced. If update.txt is spaced differently,
		// nothing changes and the wait for the update dialog runs out.
		java.nio.file.Files.write(update, text.replace("\"curappver\": \"2.1\"", "\"curappver\": \"2.2\"").getBytes("UTF-8"));
		// the app keeps the address it read first: the server comes back on the same port
		int port = java.net.URI.create(AppHost.base).getPort();
		// Serves the copied tree on the same port. The finally block restarts it with the
		// one-argument start, so later tests do not see version 2.2.
		appserver.Server.start(port, dir.toFile());
		try {
			PrefsUtil.put(driver.app(), "isFirstRun", "no");
			driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
			driver.waitMs(3500);
			// Waits up to 50 × 200 ms for a dialog whose texts include 软件版本更新. The assertion after
			// it reads dialog() again, which fails on null.
			for (int i = 0; i < 50 && (driver.dialog() == null
					|| !driver.texts(driver.dialog().getWindow().getDecorView()).contains("软件版本更新")); i++) {
				driver.waitMs(200);
			}
			assertTrue(driver.texts(driver.dialog().getWindow().getDecorView()).contains("软件版本更新"));
			// Declining lets the start-up chain go on to step 6. The red marks on the menu button
			// and on the drawer's user entry are then expected to flag the newer version.
			driver.step("tap:update_cancel");
			for (int i = 0; i < 50 && (((Act_main) driver.current()).taskType != 6 || driver.dialog() != null); i++) {
				driver.waitMs(200);
			}
			assertEquals(View.VISIBLE, driver.find("mian_top_menu_red").getVisibility());
			driver.step("tap:mian_top_menu");
			assertEquals(View.VISIBLE, driver.find("main_menu_user_red").getVisibility());
		} finally {
			appserver.Server.start(port);
		}
	}

	@Test
	public void drawerAndBottomButtonsOpenTheirScreens() {
		toMain();
		// Each pair holds a view id and the expected Activity's name after the app package.
		// Entries starting with main_menu, and picc, sit in the drawer, which the loop opens
		// first.
		String[][] buttons = {
				{"main_menu_usercenter", "uc.Act_uc_main"},
				{"main_menu_certificate", "uc.Act_uc_Certificate"},
				{"main_menu_hostory_sgcl", "sgcl.Act_Sgcl_Hostory"},
				{"main_menu_sg_book", "Act_Emergency_knowledge"},
				{"main_menu_emergency_tool", "Act_FlashLight"},
				{"picc", "uc.Act_uc_login"},
				{"act_sgcl_bottom_police_msg", "sgcl.Act_sgcl_jjxx"},
				{"act_sgcl_bottom_msg", "Act_Message_of_Driving"},
				{"act_main_phone_book", "sgcl.Act_Sgcl_Phone_Book"},
				{"act_main_online", "cs.Act_cs_main"},
		};
		for (String[] b : buttons) {
			if (b[0].startsWith("main_menu") || b[0].equals("picc")) {
				driver.step("tap:mian_top_menu");
			}
			driver.step("tap:" + b[0]);
			Activity shown = driver.current();
			// The online entry may open the chat screen instead of cs.Act_cs_main, and this is
			// accepted for any cs. target.
			assertTrue(b[0] + " opened " + shown, shown.getClass().getName().endsWith("." + b[1])
					|| shown instanceof com.ixrorix.drivingassistant.easemob.Act_easemob_chat && b[1].startsWith("cs."));
			// Finishes screens until Act_main is on top again, so each button starts from the main
			// screen. Each waitMs lets the driver pop the finished screen and resume the one
			// below.
			while (!(driver.current() instanceof Act_main)) {
				driver.current().finish();
				driver.waitMs(200);
			}
		}
	}

	@Test
	public void onlineHelpWithoutNetworkSaysSo() {
		toMain();
		ConnectivityManager cm = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the tap should leave the main screen in place and show the
		// network_unavailable toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		// This call marks every toast shown so far as seen, so the later call returns only toasts
		// from this tap.
		driver.newToasts();
		driver.step("tap:act_main_online");
		assertTrue(driver.current() instanceof Act_main);
		assertEquals(driver.app().getString(R.string.network_unavailable), driver.newToasts().get(0));
	}

	@Test
	public void pickedCityComesBackToTheMainScreen() {
		toMain();
		driver.step("tap:mian_top_right");
		assertTrue(driver.current() instanceof Act_City);
		assertEquals("南京", text("act_city_cur_city"));
		// pick clicks the list row whose texts include 北京. The picked city is expected back on the
		// main screen's label.
		driver.step("pick:北京");
		assertTrue(driver.current() instanceof Act_main);
		assertEquals("北京", text("mian_top_city"));
	}

	@Test
	public void webPageAsksForACity() {
		toMain();
		driver.launch(Act_Web.class, new Intent().putExtra("url", AppHost.base + "res/html/gywm.html"));
		android.webkit.WebView web = (android.webkit.WebView) driver.find("act_web_body");
		// what the page's script calls: window.android.jsWithCallback("get_city", "onCity", "")
		((com.ixrorix.drivingassistant.data.JsBridge) shadowOf(web).getJavascriptInterface("android"))
				.jsWithCallback("get_city", "onCity", "");
		// The bridge method is called on the test thread. The wait lets the driver follow the
		// Act_City it starts.
		driver.waitMs(300);
		assertTrue(driver.current() instanceof Act_City);
		driver.step("pick:北京");
		assertTrue(driver.current() instanceof Act_Web);
		// After the pick, the WebView's last loaded URL must name the onCity callback and carry
		// the picked city.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("onCity"));
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("北京"));
	}

	@Test
	public void sliderRightInNanjingAsksForTheFlowType() {
		toMain();
		// In Nanjing, a rightward slide should first show a city dialog. Its left button leads to
		// a second dialog while Act_main stays on top.
		driver.step("slide:act_sgcl_bottom_slip=right");
		assertNotNull("city dialog", driver.dialog());
		driver.step("tap:wrsw_dialog_left");
		assertNotNull("nanjing dialog", driver.dialog());
		assertTrue(driver.current() instanceof Act_main);
	}

	@Test
	public void sliderLeftOpensTheInjuryFlow() {
		toMain();
		driver.step("slide:act_sgcl_bottom_slip=left");
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof com.ixrorix.drivingassistant.sgcl.Act_Sgcl_Flow);
		// The left slide is expected to pass the someone string as type and the located city as
		// city.
		assertEquals(driver.app().getString(R.string.someone), driver.current().getIntent().getStringExtra("type"));
		assertEquals("南京", driver.current().getIntent().getStringExtra("city"));
	}

	@Test
	public void backAsksBeforeExiting() {
		toMain();
		driver.step("back");
		assertNotNull(driver.dialog());
		driver.step("tap:dialog_cancel");
		assertNull(driver.dialog());
		assertTrue(driver.current() instanceof Act_main);
		// The ScreenDriver constructor clears exits, so an empty list shows that cancelling did
		// not call System.exit.
		assertTrue(ScreenDriver.exits.isEmpty());
		driver.step("back");
		try {
			// ScreenDriver's security manager records the app's exit status in exits and throws
			// SecurityException, which can surface from this tap.
			driver.step("tap:dialog_ok");
		} catch (SecurityException expected) {
			// the app's System.exit, blocked by the host
		}
		assertEquals(Integer.valueOf(0), ScreenDriver.exits.get(0));
		// Confirming exit should also stop MyService and leave the main screen finishing.
		assertEquals(MyService.class.getName(), shadowOf(driver.app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(driver.current().isFinishing());
	}
}
