/*
 * Drives Act_Web through the ScreenDriver against the local test server that AppHost.prepare
 * starts, whose returned base URL prefixes every page opened. Each test opens the activity with an
 * Intent carrying url and mode extras, then reads its WebView and top-bar title back through the
 * driver's view lookups. The tests cover loading and error fallback with back navigation through
 * history, the commands the registered bridge object answers, including answers delivered later by
 * loading a javascript: URL, and the share menu when no share client is available.
 */
package com.ixrorix.drivingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.JsBridge;
import com.ixrorix.drivingassistant.database.CarDataDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Act_Web as a push or a link opens it. Robolectric's WebView runs no JavaScript: the page's calls are made on the
 * "android" object the app registers, and the engine's callbacks (title, load error) on the clients the app sets.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

	ScreenDriver driver = new ScreenDriver();
	String base;

	@Before
	public void start() throws Exception {
		// Runs before every test: the server starts first, then the static database field is
		// cleared and both databases are initialised before any activity is launched.
		base = AppHost.prepare(null, null);
		CarDataDao.database = null;
		FileUtils.initDatabase(driver.app());
		FileUtils.initUserDatabase(driver.app());
	}

	/**
	 * Returns whatever activity the driver shows after the launch, cast to Act_Web; mode is passed
	 * through as given, 1 in the history test and 0 in the others.
	 */
	Act_Web open(String url, int mode) {
		Intent intent = new Intent(driver.app(), Act_Web.class);
		intent.putExtra("url", url);
		intent.putExtra("mode", mode);
		driver.launch(Act_Web.class, intent);
		return (Act_Web) driver.current();
	}

	WebView web() {
		return (WebView) driver.find("act_web_body");
	}

	String title() {
		return ((TextView) driver.find("part_top_text_title")).getText().toString();
	}

	@Test
	public void pageLinksErrorPageAndBackThroughHistoryToTheMainScreen() {
		String url = base + "info/web_newsinfo/101";
		open(url, 1);
		assertEquals(url, shadowOf(web()).getLastLoadedUrl());
		assertEquals("新版机动车驾驶证电子化全国推行", title());

		// a link to a server that does not answer: the bundled error page
		String link = "http://127.0.0.1:1/v2_1/info/web_newsinfo/102";
		// True means the app's client takes the link over instead of the WebView following it; the
		// error page is checked only after a 300 ms wait.
		assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), link));
		driver.waitMs(300);
		assertEquals("file:///android_asset/www/error.htm", shadowOf(web()).getLastLoadedUrl());
		assertEquals("页面加载失败", title());

		// Both the back key and the top bar's left button step back through page history: the page
		// stays open with goBack counted twice, and only the next back key leaves for the main
		// screen.
		driver.step("back");
		driver.step("tap:part_top_text_left");
		assertTrue(driver.current() instanceof Act_Web);
		assertEquals(2, shadowOf(web()).getGoBackInvocations());
		driver.step("back");
		assertTrue(driver.current() instanceof Act_main);
	}

	@Test
	public void bridgeAnswersThePageCommands() throws Exception {
		Act_Web page = open(base + "info/web_newsinfo/101", 0);
		JsBridge android = (JsBridge) shadowOf(web()).getJavascriptInterface("android");

		assertEquals("android", android.js("get_os_type", ""));
		assertEquals(DeviceInfo.getDeviceUuid(page), android.js("get_unique_id", ""));
		assertEquals(page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionName, android.js("get_app_version", ""));
		assertEquals("true", android.js("get_network_status", ""));
		assertTrue(android.js("http_get", base + "info/web_newsinfo/102").contains("假期高速免费通行"));
		// a page the server does not have, and a host other than the app's servers, give the page no body
		assertEquals("", android.js("http_get", base + "info/web_newsinfo/999"));
		assertEquals("", android.js("http_get", base.replace("127.0.0.1", "localhost") + "info/web_newsinfo/102"));
		// An unknown command is answered with "1", not with an empty string.
		assertEquals("1", android.js("no_such_cmd", ""));

		android.js("msgbox_show", "保存成功");
		assertTrue(driver.newToasts().contains("保存成功"));

		android.js("sms_send", "{\"to_user\":\"10086\",\"content\":\"查询\"}");
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("查询", sms.getStringExtra("sms_body"));

		android.js("call_phone", "{\"to_user\":\"122\"}");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:122", dial.getDataString());

		android.js("img_show", "assets/www/logo.png");
		Intent image = shadowOf(page).getNextStartedActivity();
		assertEquals("file:///android_asset/www/logo.png", image.getDataString());
		assertEquals("image/*", image.getType());

		// With a callback the answer is not returned but loaded into the page as
		// javascript:hs.jscall(name, result), so it is checked after a short wait.
		android.jsWithCallback("get_os_type", "osBack", "");
		driver.waitMs(100);
		assertEquals("javascript:hs.jscall(\"osBack\",\"android\")", shadowOf(web()).getLastLoadedUrl());

		// get_city leaves the page for Act_City; picking a city returns to the same page instance,
		// and the callback carries the city name and an id.
		android.jsWithCallback("get_city", "cityBack", "");
		driver.waitMs(300);
		assertTrue(driver.current() instanceof Act_City);
		driver.step("pick:南京");
		assertTrue(driver.current() == page);
		String call = shadowOf(web()).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:hs.jscall(\"cityBack\",\"{'cname':'南京','cid':'"));
	}

	@Test
	public void sharingThePageReportsTheMissingClientAndKeepsIt() {
		Act_Web page = open(base + "info/web_newsinfo/103", 0);
		assertEquals("雨季行车注意事项", title());
		assertEquals("分享", ((TextView) driver.find("part_top_text_right")).getText().toString());
		// The share button is found by its label; each pick without its client shows a failure
		// toast, and afterwards the page is neither finishing nor replaced.
		driver.step("tap:分享");
		assertTrue(driver.dialog() != null);
		driver.step("pick:微信好友");
		assertTrue(driver.newToasts().contains(page.getString(R.string.wechat_client_inavailable)));
		driver.step("pick:新浪微博");
		assertTrue(driver.newToasts().contains(page.getString(R.string.share_failed)));
		assertFalse(page.isFinishing());
		assertTrue(driver.current() == page);
	}
}
