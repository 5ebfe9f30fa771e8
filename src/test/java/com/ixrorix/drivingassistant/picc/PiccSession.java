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

	static int next = 0;

	/** Registers a new phone number with the server (as the register screen sends it) and signs in on the login screen. */
	public static String signIn(ScreenDriver driver) throws Exception {
		String phone = "1390000" + String.format("%04d", ++next);
		AppHost.post("{\"cmd\":\"auth_bind_get_vcode\",\"u_id\":\"-\",\"u_tel\":\"" + phone + "\"}");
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
		driver.step("tap:picc");
		if (driver.current() instanceof Act_uc_login) {
			signIn(driver);
			driver.step("tap:picc");
		}
		loaded(driver);
	}

	/** The web view has loaded its page (Robolectric's WebView loads nothing): its client hears so, as on a phone. */
	public static void loaded(ScreenDriver driver) {
		WebView web = (WebView) driver.current().findViewById(R.id.act_web_body);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		driver.waitMs(100);
	}

	/** The object the page's script reaches as window.android. */
	public static JsBridge bridge(ScreenDriver driver) {
		WebView web = (WebView) driver.current().findViewById(R.id.act_web_body);
		return (JsBridge) shadowOf(web).getJavascriptInterface("android");
	}

	/** Scrolls the screen's list until a row holding view id shows; returns that view (null if none). */
	public static android.view.View row(ScreenDriver driver, int listId, int viewId, String text) {
		android.widget.ListView list = (android.widget.ListView) driver.current().findViewById(listId);
		for (int pos = 0; pos < list.getCount(); pos++) {
			list.setSelection(pos);
			list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
			for (int i = 0; i < list.getChildCount(); i++) {
				android.view.View v = list.getChildAt(i).findViewById(viewId);
				if (v == null || !v.isShown()) {
					continue;
				}
				if (text == null) {
					return v;
				}
				if (v instanceof android.widget.TextView) {
					android.widget.TextView t = (android.widget.TextView) v;
					if (text.equals(String.valueOf(t.getHint())) || text.equals(String.valueOf(t.getText()))) {
						return v;
					}
				}
			}
		}
		return null;
	}

	/** Types into the list's input row whose hint is given, as a person scrolling the form. */
	public static void fill(ScreenDriver driver, String hint, String text) {
		android.widget.TextView t = (android.widget.TextView) row(driver, R.id.lvCalculate, R.id.etInput, hint);
		t.setText(text);
	}

	/** Types an amount into the cover row whose hint is given. */
	public static void fill2(ScreenDriver driver, String hint, String text) {
		android.widget.TextView t = (android.widget.TextView) row(driver, R.id.lvCalculate, R.id.etCxBe, hint);
		t.setText(text);
	}

	/** Scrolls the list to the row showing a text (e.g. an amount "50万") and taps that view. */
	public static void tapText(ScreenDriver driver, String text) {
		android.widget.ListView list = (android.widget.ListView) driver.current().findViewById(R.id.lvCalculate);
		for (int pos = 0; pos < list.getCount(); pos++) {
			row(driver, R.id.lvCalculate, R.id.llContent, null);
			list.setSelection(pos);
			list.layout(0, 0, 480, 800);
			java.util.List<android.widget.TextView> all = new java.util.ArrayList<>();
			collect(list, all);
			for (android.widget.TextView t : all) {
				if (t.isShown() && text.equals(String.valueOf(t.getText()))) {
					t.performClick();
					driver.waitMs(300);
					return;
				}
			}
		}
		throw new IllegalStateException("no " + text);
	}

	static void collect(android.view.View v, java.util.List<android.widget.TextView> out) {
		if (v instanceof android.widget.TextView) {
			out.add((android.widget.TextView) v);
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), out);
			}
		}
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
		return html.substring(i + at.length(), end).replace("&quot;", "\"").replace("&#34;", "\"").replace("&amp;", "&");
	}

	/** Taps the page's button for cmd: its script calls window.android.js(cmd, data). */
	public static void tapPage(ScreenDriver driver, String cmd) throws Exception {
		String data = buttonData(page(driver), cmd);
		bridge(driver).js(cmd, data == null || data.equals("null") ? "" : data);
		driver.waitMs(500);
	}

	/** The camera app: writes a photo to the file the app named and answers RESULT_OK to its request. */
	public static void camera(ScreenDriver driver, java.io.File out, int request) throws Exception {
		out.getParentFile().mkdirs();
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff3366cc);
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(out)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
		}
		java.lang.reflect.Method m = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		m.setAccessible(true);
		m.invoke(driver.current(), request, android.app.Activity.RESULT_OK, null);
		driver.waitMs(1500);
	}

	/** The signed-in user's token, as the app keeps it. */
	public static String token(ScreenDriver driver) {
		return com.ixrorix.drivingassistant.database.AppDatabase.queryToken(driver.app(),
				com.ixrorix.drivingassistant.data.DeviceInfo.getDeviceUuid(driver.app()));
	}

	/** A quote made for the signed-in user (Nanjing, PICC, renewal with the plan's defaults); returns its cxid. */
	public static String quote(ScreenDriver driver) throws Exception {
		String base = System.getProperty("drivingassistant.baseUrl");
		AppHost.post("{\"cmd\":\"cx_offer\",\"token\":\"" + token(driver) + "\",\"cx_province\":\"江苏\",\"cx_city\":\"南京\","
				+ "\"cx_insurancecorp\":\"人保财险\",\"cx_qcpz\":\"苏A54321\",\"cx_gzj\":\"12\",\"cx_clientparam\":"
				+ org.json.JSONObject.quote("{\"type\":\"续保\",\"ins_model\":\"" + base + "res/ins/renbao.txt\"}") + "}");
		String data = buttonData(page(driver), "upload_cert");
		return new org.json.JSONObject(data).getString("cxid");
	}

	/** The view id in the list row at pos, scrolled into sight. */
	public static android.view.View rowAt(ScreenDriver driver, int pos, int viewId) {
		android.widget.ListView list = (android.widget.ListView) driver.current().findViewById(R.id.lvCalculate);
		list.setSelection(pos);
		list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(viewId);
	}

	/** Takes a photo for a picker slot: the row's photo button, "拍照" in the choice, and the camera's answer. */
	public static void photo(ScreenDriver driver, android.view.View button, String slot) throws Exception {
		button.performClick();
		driver.waitMs(200);
		driver.step("pick:拍照");
		camera(driver, com.ixrorix.drivingassistant.data.FileUtils.getCertificateFile(driver.app(), slot), 1);
	}

	/** Orders and pays the quote on the server, as the test's own call (no payment SDK involved). */
	public static void paidOnServer(ScreenDriver driver, String cxid) throws Exception {
		String token = token(driver);
		org.json.JSONObject o = new org.json.JSONObject(AppHost.post("{\"cmd\":\"pay_createindent_cx\",\"token\":\"" + token + "\",\"cxid\":\""
				+ cxid + "\",\"ems_name\":\"张三\",\"ems_phone\":\"13900001111\",\"ems_address\":\"南京市中山路1号\"}"));
		String order = "\"indent_id\":\"" + o.getInt("indent_id") + "\",\"oldcode\":\"" + o.getString("oldcode") + "\",\"token\":\"" + token + "\"";
		AppHost.post("{\"cmd\":\"pay_request\",\"pay_type\":\"alipay\"," + order + "}");
		AppHost.post("{\"cmd\":\"pay_message\",\"pay_code\":\"1\"," + order + "}");
	}
}
