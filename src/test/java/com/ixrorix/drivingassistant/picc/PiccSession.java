package com.ixrorix.drivingassistant.picc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.JsBridge;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.uc.Act_uc_login;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A person's session on the insurance pages: an account on the server replacement, signed in on the phone. */
public class PiccSession {

	/**
	 * Static, so it is shared by all tests in the JVM and each signIn gets a new number:
	 * 13900000001, 13900000002, and so on. Past 9999 the number grows to 12 digits.
	 */
	static int next = 0;

	/** Registers a new phone number with the server (as the register screen sends it) and signs in on the login screen. */
	public static String signIn(ScreenDriver driver) throws Exception {
		String phone = "1390000" + String.format("%04d", ++next);
		// The code is requested first, so lastCode has one for this phone when registering.
		AppHost.post("{\"cmd\":\"auth_bind_get_vcode\",\"u_id\":\"-\",\"u_tel\":\"" + phone + "\"}");
		// Registration sends the password encrypted, as the register screen does. The login screen
		// below is typed the plain "abc123".
		AppHost.post("{\"cmd\":\"auth_reg\",\"u_id\":\"" + phone + "\",\"u_pwd\":\"" + StringUtils.encrypt("abc123")
				+ "\",\"u_type\":\"1\",\"vcode\":\"" + appserver.Server.lastCode(phone) + "\"}");
		driver.step("type:ed_username=" + phone);
		driver.step("type:ed_password=abc123");
		driver.step("tap:btn_login");
		driver.waitMs(2000);
		return phone;
	}

	/** From the main screen: signs in when asked, then opens the insurance home page from the drawer. */
	public static void openHome(ScreenDriver driver) throws Exception {
		AppHost.start(driver);
		driver.step("tap:mian_top_menu");
		driver.step("tap:picc");
		// The login screen appears only when no one is signed in. Otherwise the drawer opens the
		// home page directly.
		if (driver.current() instanceof Act_uc_login) {
			signIn(driver);
			driver.step("tap:mian_top_menu");
			driver.step("tap:picc");
		}
		driver.waitMs(500);
	}

	/** The object the page's script reaches as window.android. */
	public static JsBridge bridge(ScreenDriver driver) {
		WebView web = (WebView) driver.current().findViewById(R.id.act_web_body);
		return (JsBridge) shadowOf(web).getJavascriptInterface("android");
	}

	/** Scrolls the screen's list until a row holding view id shows; returns that view (null if none). */
	public static android.view.View row(ScreenDriver driver, int listId, int viewId, String text) {
		android.widget.ListView list = (android.widget.ListView) driver.current().findViewById(listId);
		// setSelection alone creates no rows. Measuring and laying out at 480x800 makes the list
		// build the children around pos, and only those are searched.
		for (int pos = 0; pos < list.getCount(); pos++) {
			list.setSelection(pos);
			list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
			for (int i = 0; i < list.getChildCount(); i++) {
				android.view.View v = list.getChildAt(i).findViewById(viewId);
				// Skips rows where the view exists but is hidden.
				if (v == null || !v.isShown()) {
					continue;
				}
				if (text == null) {
					return v;
				}
				if (v instanceof android.widget.TextView) {
					android.widget.TextView t = (android.widget.TextView) v;
					// Matches either hint or text. A null hint or text becomes "null" here.
					if (text.equals(String.valueOf(t.getHint())) || text.equals(String.valueOf(t.getText()))) {
						return v;
					}
				}
			}
		}
		return null;
	}

	/** The page the insurance home shows: the HTML at the web view's URL, fetched as the web view would. */
	public static String page(ScreenDriver driver) throws Exception {
		WebView web = (WebView) driver.current().findViewById(R.id.act_web_body);
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The data a page button for cmd hands to window.android (the last such button), or null. */
	public static String buttonData(String html, String cmd) {
		// Looks for the HTML-escaped quote form first, then plain quotes, taking the last match.
		// For example, in app(&#39;upload_cert&#39;,{...})" the data is {...}. Missing `)"` after
		// the match throws.
		String at = "app(&#39;" + cmd + "&#39;,";
		int i = html.lastIndexOf(at);
		if (i < 0) {
			at = "app('" + cmd + "',";
			i = html.lastIndexOf(at);
		}
		if (i < 0) {
			return null;
		}
		int end = html.indexOf(")\"", i);
		// &amp; is decoded last, so "&amp;quot;" ends as "&quot;" and not as a double quote.
		return html.substring(i + at.length(), end).replace("&quot;", "\"").replace("&#34;", "\"").replace("&amp;", "&");
	}

	/** The signed-in user's token, as the app keeps it. */
	public static String token(ScreenDriver driver) {
		return com.ixrorix.drivingassistant.database.AppDatabase.queryToken(driver.app(),
				com.ixrorix.drivingassistant.data.DeviceInfo.getDeviceUuid(driver.app()));
	}

	/** A quote made for the signed-in user (Nanjing, PICC, renewal with the plan's defaults); returns its cxid. */
	public static String quote(ScreenDriver driver) throws Exception {
		String base = System.getProperty("drivingassistant.baseUrl");
		// cx_clientparam holds a JSON string inside the JSON body, hence JSONObject.quote.
		AppHost.post("{\"cmd\":\"cx_offer\",\"token\":\"" + token(driver) + "\",\"cx_province\":\"江苏\",\"cx_city\":\"南京\","
				+ "\"cx_insurancecorp\":\"人保财险\",\"cx_qcpz\":\"苏A54321\",\"cx_gzj\":\"12\",\"cx_clientparam\":"
				+ org.json.JSONObject.quote("{\"type\":\"续保\",\"ins_model\":\"" + base + "res/ins/renbao.txt\"}") + "}");
		// The cxid is taken from the page's upload_cert button data, so the new quote must be the
		// last such button.
		String data = buttonData(page(driver), "upload_cert");
		// The reload makes the web view show the new quote. page() above already fetched fresh
		// HTML.
		reload(driver);
		return new org.json.JSONObject(data).getString("cxid");
	}

	/** The page loaded again, as it shows what another phone changed on the server. */
	public static void reload(ScreenDriver driver) {
		((WebView) driver.current().findViewById(R.id.act_web_body)).reload();
		driver.waitMs(300);
	}

	/** Takes a photo for a picker slot: its photo button (a step's view key), "拍照" in the choice, and the camera's answer. */
	public static void photo(ScreenDriver driver, String button) throws Exception {
		driver.step("tap:" + button);
		driver.step("pick:拍照");
		driver.step("answer");
		driver.waitMs(1200);
	}

	/** Orders and pays the quote on the server, as the test's own call (no payment SDK involved). */
	public static void paidOnServer(ScreenDriver driver, String cxid) throws Exception {
		String token = token(driver);
		org.json.JSONObject o = new org.json.JSONObject(AppHost.post("{\"cmd\":\"pay_createindent_cx\",\"token\":\"" + token + "\",\"cxid\":\""
				+ cxid + "\",\"ems_name\":\"张三\",\"ems_phone\":\"13900001111\",\"ems_address\":\"南京市中山路1号\"}"));
		// indent_id is read as a number but sent back as a string. Both calls below share these
		// order fields.
		String order = "\"indent_id\":\"" + o.getInt("indent_id") + "\",\"oldcode\":\"" + o.getString("oldcode") + "\",\"token\":\"" + token + "\"";
		AppHost.post("{\"cmd\":\"pay_request\",\"pay_type\":\"alipay\"," + order + "}");
		AppHost.post("{\"cmd\":\"pay_message\",\"pay_code\":\"1\"," + order + "}");
		reload(driver);
	}
}
