/*
 * Drives the rescue-service screen under Robolectric through one ScreenDriver. Each test reaches
 * the service list in one of two ways: signed in through PiccSession.openHome, or signed out
 * through the web page's JavaScript bridge. It then taps the buy or upgrade button and a payment
 * choice. The PayTask and WXApiImplV10 stubs hold static results that decide whether a payment
 * ends on the order receipt or leaves the service screen in place. @After resets both stubs, so no
 * test depends on the order the others run in.
 */
package com.ixrorix.drivingassistant.rescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ixrorix.drivingassistant.Act_Web;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.picc.PiccSession;
import com.ixrorix.drivingassistant.uc.Act_uc_login;
import com.tencent.mm.sdk.openapi.WXApiImplV10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rescue service bought from the insurance page (J15) and its order receipt (J16). */
@RunWith(RobolectricTestRunner.class)
public class RescueServiceTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		// Starts the app host with a fixed location line; its street part is what the buy popup
		// later shows as the service address.
		AppHost.prepare(null, "32.0415,118.7840,江苏省,南京市,玄武区,江苏省南京市玄武区中山路1号");
	}

	@After
	public void unpaid() {
		// The payment stubs are static and outlive a test, so both are put back to the values
		// every test starts from.
		PayTask.setResult(null);
		WXApiImplV10.setPayResult(-2);
	}

	/**
	 * Joins every text under the current activity's decor view into one string, so a single
	 * contains check can span the whole screen.
	 */
	String screen() {
		return driver.texts(driver.current().getWindow().getDecorView()).toString();
	}

	/** Signed in, the insurance page's "救援服务". */
	void rescue() throws Exception {
		PiccSession.openHome(driver);
		driver.step("tap:救援服务");
		// The service list is loaded from the server, so 3 s are let pass before anything on the
		// screen is checked.
		driver.waitMs(3000);
	}

	@Test
	public void servicesFromTheServerAndAnAlipayOrderUnpaidThenPaid() throws Exception {
		rescue();
		assertTrue(driver.current() instanceof Act_rs_service);
		String shown = screen();
		// Both plans and their prices must be on screen, which shows the server's service data has
		// been rendered.
		assertTrue(shown, shown.contains("道路救援年卡") && shown.contains("¥ 99") && shown.contains("¥ 199") && shown.contains("拖车"));

		driver.step("tap:开通救援服务");
		String popup = driver.texts(driver.popup().getContentView()).toString();
		// The popup fills in the location's address and the account's phone number before payment
		// is chosen.
		assertTrue(popup, popup.contains("南京市玄武区中山路1号") && popup.contains("1390000"));
		// Drains the toasts seen so far, so the next newToasts call holds only what this payment
		// attempt raised.
		driver.newToasts();
		driver.step("tap:支付宝支付");
		driver.waitMs(2000);
		// With PayTask's result still null from @After, the Alipay attempt ends in the cancel
		// toast and the service screen stays open.
		assertEquals("[支付取消]", driver.newToasts().toString());
		assertTrue(driver.current() instanceof Act_rs_service);

		// With this result string set on PayTask, the second attempt goes through to the order
		// receipt for the 99 plan.
		PayTask.setResult("resultStatus={9000};memo={};result={success=\"true\"}");
		driver.step("tap:开通救援服务");
		driver.step("tap:支付宝支付");
		driver.waitMs(2000);
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof Act_rs_order);
		assertTrue(screen(), screen().contains("订单金额: ¥ 99.0"));
	}

	@Test
	public void upgradePaidByWeChatShowsItsOrderUntilDone() throws Exception {
		rescue();
		// Set before the tap so the WeChat callback reports this code; with it the upgrade ends on
		// the order receipt.
		WXApiImplV10.setPayResult(0);
		driver.step("tap:升级救援服务");
		driver.step("tap:微信支付");
		driver.waitMs(2000);
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof Act_rs_order);
		String shown = screen();
		// The order number is generated, so it is matched only as RS followed by digits.
		assertTrue(shown, shown.contains("我的订单") && shown.matches(".*订单号:RS\\d+.*") && shown.contains("订单金额: ¥ 199.0"));
		driver.step("tap:完成");
		// 完成 on the receipt returns to the service list rather than leaving the flow.
		assertTrue(driver.current() instanceof Act_rs_service);
	}

	@Test
	public void signedOutBuyingAsksToSignIn() throws Exception {
		AppHost.start(driver);
		Intent page = new Intent(driver.app(), Act_Web.class);
		// The page address is built from the base URL that the test server publishes as a system
		// property.
		page.putExtra("url", System.getProperty("drivingassistant.baseUrl") + "info/web_newsinfo/101");
		driver.launch(Act_Web.class, page);
		// Calls the page's goto_rescue handler as the web content would, opening the service list
		// without any session.
		PiccSession.bridge(driver).js("goto_rescue", "");
		driver.waitMs(3000);
		assertTrue(screen(), screen().contains("道路救援年卡"));
		driver.step("tap:开通救援服务");
		// Buying while signed out leads to the login screen instead of the payment popup.
		assertTrue(driver.current() instanceof Act_uc_login);
	}
}
