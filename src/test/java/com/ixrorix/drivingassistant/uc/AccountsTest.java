/*
 * Exercises the user centre's account tasks against the server replacement that AppHost.prepare
 * sets up. Accounts are created and checked straight on the server through post, account and
 * login, while openUserCentre and loginThroughApp drive the app's own screens. Outcomes are read
 * from toasts, the current activity, the userinfo row stored for this device, and follow-up server
 * calls such as auth_verfiy_token. appserver.Server lets a test read the last verification code or
 * password the server issued for a phone number. Every test builds its accounts from its own phone
 * number.
 */
package com.ixrorix.drivingassistant.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Web;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user centre's account jobs, as a person does them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	ScreenDriver driver = new ScreenDriver();
	/**
	 * Holds the value AppHost.prepare returns, set again before each test.
	 */
	String base;

	@Before
	public void server() throws Exception {
		base = AppHost.prepare(null, "32.04,118.78,江苏省,南京市,玄武区,南京市玄武区中山路1号");
	}

	/** A request to the server replacement, as another phone would send it. */
	JSONObject post(String json) throws Exception {
		// Sends the JSON text through AppHost.post and parses the reply. Callers read r_code or
		// token from it.
		return new JSONObject(AppHost.post(json));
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
		// Returns the server's r_code. The tests treat 1 as a successful login.
		return post("{\"cmd\":\"auth_login\",\"u_id\":\"" + phone + "\",\"u_pwd\":\"" + StringUtils.encrypt(password) + "\"}").getInt("r_code");
	}

	/** The start (splash, guide, main screen), then the user centre from the main screen's menu. */
	void openUserCentre() {
		AppHost.start(driver);
		driver.step("tap:mian_top_menu");
		driver.step("tap:main_menu_usercenter");
	}

	void loginThroughApp(String phone, String password) {
		openUserCentre();
		driver.step("tap:tv_login");
		driver.step("type:ed_username=" + phone);
		driver.step("type:ed_password=" + password);
		driver.step("tap:btn_login");
		// Leaves 1.5 s for the login request and the move to the user centre.
		driver.waitMs(1500);
	}

	String[] userRow() {
		// Selects the row for this device's uuid. The columns are, in order, token, phone,
		// nickname, u_type, login id and age, which the tests index as 0 to 5.
		ArrayList rows = AppDatabase.queryRows(driver.app(), "select token,telnum,nickname,u_type,uloginid,age from userinfo where uid = '"
				+ DeviceInfo.getDeviceUuid(driver.app()) + "'");
		// Null means no user is stored; the logged-out tests assert exactly that.
		return rows.isEmpty() ? null : (String[]) rows.get(0);
	}

	List<String> screenTexts() {
		return driver.texts(driver.current().getWindow().getDecorView());
	}

	@Test
	public void passwordLoginStoresTheUserAndShowsTheNickname() throws Exception {
		String token = account("13900000001", "secret1", "老王");
		openUserCentre();
		// Before login, the user centre offers the login entry.
		assertTrue(screenTexts().contains("登录"));
		loginThroughApp("13900000001", "secret1");

		assertTrue(driver.current() instanceof Act_uc_main);
		assertEquals("老王", ((TextView) driver.find("tv_name")).getText().toString());
		String[] row = userRow();
		assertFalse(StringUtils.isEmpty(row[0]));
		assertEquals("13900000001", row[1]);
		assertEquals("1", row[3]);
		assertEquals("80后", row[5]);
		// The same token is also written to the "token" preference.
		assertEquals(row[0], PrefsUtil.get(driver.app(), "token", ""));
		// the stored token is the session the server issued
		assertEquals(1, post("{\"cmd\":\"auth_verfiy_token\",\"token\":\"" + row[0] + "\"}").getInt("r_code"));
		assertTrue(token.length() > 0);
	}

	@Test
	public void loginShowsTheAppsMessagesForEmptyOrWrongFields() throws Exception {
		// The nickname "-" is irrelevant here; only the account and its password matter.
		account("13900000002", "secret2", "-");
		openUserCentre();
		driver.step("tap:tv_login");
		driver.newToasts();
		driver.step("tap:btn_login");
		assertEquals("[请输入手机号码]", driver.newToasts().toString());
		// A number starting with 2 is rejected by the app's format check before anything is sent.
		driver.step("type:ed_username=23900000002");
		driver.step("type:ed_password=x");
		driver.step("tap:btn_login");
		assertEquals("[请输入正确的手机号码]", driver.newToasts().toString());
		driver.step("type:ed_username=13900000002");
		driver.step("type:ed_password=wrong");
		driver.step("tap:btn_login");
		// A wrong password is only known after the server replies, hence the wait.
		driver.waitMs(1000);
		assertEquals("[密码错误]", driver.newToasts().toString());
		assertTrue(driver.current() instanceof Act_uc_login);
		// A failed login stores no user row.
		assertEquals(null, userRow());
	}

	@Test
	public void qqLoginRegistersTheUnionIdAndKeepsThePlatformName() throws Exception {
		HashMap<String, Object> qqUser = new HashMap<String, Object>();
		qqUser.put("nickname", "小李");
		qqUser.put("figureurl_qq_2", "http://127.0.0.1/qq/head.png");
		// Registers the user data QQ returns for the given open id. The finally block clears it so
		// later tests see no authorised QQ user.
		ShareSDK.setUserResult(QQ.NAME, "qq-open-id-1", qqUser);
		try {
			openUserCentre();
			driver.step("tap:tv_login");
			driver.newToasts();
			driver.step("tap:login_qq");
			driver.waitMs(1500);
			assertTrue(driver.newToasts().contains("登录成功"));
			assertTrue(driver.current() instanceof Act_uc_main);
			assertEquals("小李", ((TextView) driver.find("tv_name")).getText().toString());
			String[] row = userRow();
			// A QQ login is stored as u_type "4", with the open id as the login id.
			assertEquals("4", row[3]);
			assertEquals("qq-open-id-1", row[4]);
			// the same QQ account signs in to the same server account
			assertEquals(1, post("{\"cmd\":\"auth_verfiy_token\",\"token\":\"" + row[0] + "\"}").getInt("r_code"));
		} finally {
			ShareSDK.setUserResult(QQ.NAME, null, null);
		}
	}

	@Test
	public void thirdPartyLoginWithoutClientOrAuthorisationShowsWhy() {
		// With no authorised user set, each third-party button shows its own failure, and the
		// password login stays usable.
		openUserCentre();
		driver.step("tap:tv_login");
		driver.newToasts();
		driver.step("tap:login_qq");
		assertTrue(driver.newToasts().contains("请先安装QQ客户端"));
		driver.step("tap:login_wenxin");
		assertTrue(driver.newToasts().contains("请先安装微信客户端"));
		driver.step("tap:login_sina");
		assertTrue(driver.newToasts().contains("授权失败"));
		assertTrue(driver.find("btn_login").isClickable());
		assertTrue(driver.current() instanceof Act_uc_login);
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		openUserCentre();
		driver.step("tap:tv_login");
		driver.step("tap:tv_register");
		// The agreement link opens Act_Web on the bundled html page.
		driver.step("tap:act_uc_register_pro");
		assertTrue(driver.current() instanceof Act_Web);
		assertTrue(shadowOf((WebView) driver.find("act_web_body")).getLastLoadedUrl().endsWith("res/html/yhzcxy.html"));
		// back closes the page's loading dialog first, then the page
		for (int i = 0; i < 3 && driver.current() instanceof Act_Web; i++) {
			driver.step("back");
		}
		assertTrue(driver.current() instanceof Act_uc_register);
		driver.step("type:ed_phone=13900000003");
		driver.newToasts();
		// Requesting the code starts a countdown that relabels the button and makes it
		// unclickable.
		driver.step("tap:button1");
		driver.waitMs(1500);
		assertTrue(driver.newToasts().contains("短信已发送，请注意查收"));
		assertTrue(((TextView) driver.find("button1")).getText().toString().startsWith("重新发送("));
		assertFalse(driver.find("button1").isClickable());
		// The sms step enters the verification code for the given phone into ed_YZM.
		driver.step("sms:ed_YZM=13900000003");
		driver.step("type:ed_password=abc123");
		driver.step("type:ed_password1=abc124");
		// Mismatched passwords are refused by the app, so registration is not attempted.
		driver.step("tap:act_uc_register_btn");
		assertEquals("[两次输入的密码不一致]", driver.newToasts().toString());
		driver.step("type:ed_password1=abc123");
		driver.step("tap:act_uc_register_btn");
		driver.waitMs(1000);
		assertTrue(driver.newToasts().contains("注册成功，请登录"));
		assertTrue(driver.current() instanceof Act_uc_login);
		// The new account logs in on the server with the registered password.
		assertEquals(1, login("13900000003", "abc123"));
	}

	@Test
	public void forgottenPasswordIsReplacedBySms() throws Exception {
		account("13900000004", "oldpass", "-");
		openUserCentre();
		driver.step("tap:tv_login");
		driver.step("tap:tv_forget_password");
		driver.step("type:editText1=13900000004");
		driver.newToasts();
		driver.step("tap:button1");
		// The reset request returns the app to the login screen.
		driver.waitMs(1000);
		assertTrue(driver.newToasts().contains("短信已发送，请注意查收"));
		assertTrue(driver.current() instanceof Act_uc_login);
		// The server sends a new password by SMS; logging in with it must succeed.
		String sent = appserver.Server.lastPassword("13900000004");
		driver.step("type:ed_username=13900000004");
		driver.step("type:ed_password=" + sent);
		driver.step("tap:btn_login");
		driver.waitMs(1500);
		assertTrue(driver.current() instanceof Act_uc_main);
		assertEquals("13900000004", userRow()[1]);
	}

	@Test
	public void changePasswordLogsOutToTheLoginScreen() throws Exception {
		account("13900000005", "first1", "-");
		loginThroughApp("13900000005", "first1");
		driver.step("tap:Linear_rapair_password");
		driver.step("type:ed_password_old=first1");
		driver.step("type:ed_password_new=second2");
		driver.step("type:ed_password_new1=second2");
		// A successful change returns to login and deletes the stored user, and the server accepts
		// only the new password.
		driver.step("tap:btn_finish");
		driver.waitMs(1000);
		assertTrue(driver.current() instanceof Act_uc_login);
		assertEquals(null, userRow());
		assertEquals(1, login("13900000005", "second2"));
	}

	@Test
	public void aTokenTheServerRefusesLogsOut() throws Exception {
		account("13900000006", "first1", "-");
		loginThroughApp("13900000006", "first1");
		// the password changed on another phone: the server drops this phone's session
		String other = post("{\"cmd\":\"auth_login\",\"u_id\":\"13900000006\",\"u_pwd\":\"" + StringUtils.encrypt("first1") + "\"}").getString("token");
		post("{\"cmd\":\"auth_set_pwd\",\"u_pwd\":\"" + StringUtils.encrypt("first1") + "\",\"u_pwd_new\":\"" + StringUtils.encrypt("other1") + "\",\"token\":\"" + other + "\"}");
		driver.step("tap:Linear_rapair_password");
		driver.step("type:ed_password_old=first1");
		driver.step("type:ed_password_new=second2");
		driver.step("type:ed_password_new1=second2");
		driver.newToasts();
		driver.step("tap:btn_finish");
		driver.waitMs(1000);
		// The refused token logs the app out: it returns to the login screen and clears the user
		// row.
		assertTrue(driver.newToasts().contains("登录已失效，请重新登录"));
		assertTrue(driver.current() instanceof Act_uc_login);
		assertEquals(null, userRow());
	}

	@Test
	public void bindAnotherPhoneWithItsCode() throws Exception {
		account("13900000007", "first1", "-");
		loginThroughApp("13900000007", "first1");
		driver.step("tap:linear_detail");
		driver.step("tap:act_uc_detail_repair_tv_phone");
		assertTrue(driver.current() instanceof Act_uc_detail);
		assertTrue(screenTexts().toString().contains("13900000007"));
		driver.step("type:ed_phone=13900000017");
		driver.step("tap:btn_time");
		driver.waitMs(1000);
		String code = appserver.Server.lastCode("13900000017");
		// Picks a code that differs from the real one: "000000", or "111111" if the real code is
		// "000000".
		driver.step("type:ed_YZM=" + (code.equals("000000") ? "111111" : "000000"));
		driver.newToasts();
		driver.step("tap:btn_finish");
		driver.waitMs(1000);
		// a wrong code is the server's refusal, not a lost login
		assertEquals("[绑定失败]", driver.newToasts().toString());
		assertTrue(driver.current() instanceof Act_uc_detail);
		// With the right code, the new number shows on the detail screen, in the stored row and on
		// the server.
		driver.step("type:ed_YZM=" + code);
		driver.step("tap:btn_finish");
		driver.waitMs(1000);
		assertTrue(driver.current() instanceof Act_uc_detail_repair);
		assertEquals("13900000017", ((TextView) driver.find("tv_phone")).getText().toString());
		assertEquals("13900000017", userRow()[1]);
		assertEquals("13900000017", post("{\"cmd\":\"auth_user_info_down\",\"token\":\"" + userRow()[0] + "\"}").getString("u_tel"));
	}

	@Test
	public void logoutFromTheUserCentre() throws Exception {
		account("13900000008", "first1", "阿明");
		loginThroughApp("13900000008", "first1");
		driver.newToasts();
		// In the user centre, this button logs out. The login area returns, the nickname is gone
		// and the user row is removed.
		driver.step("tap:btn_finish");
		assertTrue(driver.newToasts().contains("已退出账号"));
		assertTrue(driver.find("Linear_login").isShown());
		assertFalse(screenTexts().contains("阿明"));
		assertEquals(null, userRow());
	}
}
