package com.ixrorix.drivingassistant.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Guide;
import com.ixrorix.drivingassistant.Act_Splash;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.MyService;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user centre's account jobs, as a person does them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	ScreenDriver driver = new ScreenDriver();
	String base;

	@Before
	public void server() throws Exception {
		base = AppHost.prepare(null, "32.04,118.78,江苏省,南京市,玄武区,南京市玄武区中山路1号");
	}

	/** A request to the server replacement, as another phone would send it. */
	JSONObject post(String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "apiv2").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(b);
		}
		return new JSONObject(b.toString("UTF-8"));
	}

	/** An account registered on the server (as the register screen does it), with a nickname; returns its token. */
	String account(String phone, String password, String nickname) throws Exception {
		post("{\"cmd\":\"auth_bind_get_vcode\",\"u_id\":\"register\",\"u_tel\":\"" + phone + "\"}");
		String code = appserver.Server.lastCode(phone);
		String token = post("{\"cmd\":\"auth_reg\",\"u_id\":\"" + phone + "\",\"u_type\":\"1\",\"u_pwd\":\""
				+ StringUtils.encrypt(password) + "\",\"vcode\":\"" + code + "\"}").getString("token");
		post("{\"cmd\":\"auth_user_info_up\",\"u_nick_name\":\"" + nickname + "\",\"u_age\":\"80\",\"u_sex\":\"男\",\"token\":\"" + token + "\"}");
		return token;
	}

	int login(String phone, String password) throws Exception {
		return post("{\"cmd\":\"auth_login\",\"u_id\":\"" + phone + "\",\"u_pwd\":\"" + StringUtils.encrypt(password) + "\"}").getInt("r_code");
	}

	/** The start (splash, guide, main screen), then the user centre from the main screen's menu. */
	void openUserCentre() {
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
		driver.waitMs(3000);
		if (driver.current() instanceof Act_Guide) {
			driver.step("swipe:left");
			driver.step("swipe:left");
			driver.step("swipe:left");
			driver.step("tap:guide_view03_btn");
		}
		driver.waitMs(1000);
		driver.step("tap:main_menu_usercenter");
	}

	void loginThroughApp(String phone, String password) {
		openUserCentre();
		driver.step("tap:tv_login");
		driver.step("type:ed_username=" + phone);
		driver.step("type:ed_password=" + password);
		driver.step("tap:btn_login");
		driver.waitMs(1500);
	}

	String[] userRow() {
		ArrayList rows = AppDatabase.queryRows(driver.app(), "select token,telnum,nickname,u_type,uloginid,age from userinfo where uid = '"
				+ DeviceInfo.getDeviceUuid(driver.app()) + "'");
		return rows.isEmpty() ? null : (String[]) rows.get(0);
	}

	List<String> screenTexts() {
		return driver.texts(driver.current().getWindow().getDecorView());
	}

	@Test
	public void passwordLoginStoresTheUserAndShowsTheNickname() throws Exception {
		String token = account("13900000001", "secret1", "老王");
		openUserCentre();
		assertTrue(screenTexts().contains("登录"));
		loginThroughApp("13900000001", "secret1");

		assertTrue(driver.current() instanceof Act_uc_main);
		assertEquals("老王", ((TextView) driver.find("tv_name")).getText().toString());
		String[] row = userRow();
		assertFalse(StringUtils.isEmpty(row[0]));
		assertEquals("13900000001", row[1]);
		assertEquals("1", row[3]);
		assertEquals("80后", row[5]);
		assertEquals(row[0], PrefsUtil.get(driver.app(), "token", ""));
		// the stored token is the session the server issued
		assertEquals(1, post("{\"cmd\":\"auth_verfiy_token\",\"token\":\"" + row[0] + "\"}").getInt("r_code"));
		assertTrue(token.length() > 0);
	}

	@Test
	public void loginShowsTheAppsMessagesForEmptyOrWrongFields() throws Exception {
		account("13900000002", "secret2", "-");
		openUserCentre();
		driver.step("tap:tv_login");
		driver.newToasts();
		driver.step("tap:btn_login");
		assertEquals("[请输入手机号码]", driver.newToasts().toString());
		driver.step("type:ed_username=23900000002");
		driver.step("type:ed_password=x");
		driver.step("tap:btn_login");
		assertEquals("[请输入正确的手机号码]", driver.newToasts().toString());
		driver.step("type:ed_username=13900000002");
		driver.step("type:ed_password=wrong");
		driver.step("tap:btn_login");
		driver.waitMs(1000);
		assertEquals("[密码错误]", driver.newToasts().toString());
		assertTrue(driver.current() instanceof Act_uc_login);
		assertEquals(null, userRow());
	}
}
