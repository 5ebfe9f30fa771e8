/*
 * Takes a saved quote through purchase and payment: the buy screen's four photos and random code,
 * the pay form with delivery details, and payment through the Alipay and WeChat SDK replacements.
 * The results of those replacements are set within a test and reset after each one. The helpers
 * build on one another: payForm calls buyScreen and photos, then types the delivery fields. The
 * last test pays, from the web page's own button, an order created on the server, and checks the
 * script call the app makes back into the page.
 */
package com.ixrorix.drivingassistant.picc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.tencent.mm.sdk.openapi.WXApiImplV10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buying a quote: photos and code (J8), the order and its payment (J9, J13), paying an order from the page (J10). */
@RunWith(RobolectricTestRunner.class)
public class InsurancePayTest {

	/**
	 * Canned Alipay result in the SDK's resultStatus/memo/result form; setting it makes the next
	 * Alipay payment succeed.
	 */
	static final String PAID = "resultStatus={9000};memo={};result={success=\"true\"}";

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		AppHost.prepare(null, null);
	}

	@After
	public void unpaid() {
		// Both replacements are reset after each test so that a success does not carry into the
		// next one. The tests see a null Alipay result and WeChat code -2 as a cancelled payment.
		PayTask.setResult(null);
		WXApiImplV10.setPayResult(-2);
	}

	/** The page's "立即购买" of a new quote; returns the quote's cxid. */
	String buyScreen() throws Exception {
		PiccSession.openHome(driver);
		String cxid = PiccSession.quote(driver);
		driver.step("tap:立即购买");
		return cxid;
	}

	/** The four photos taken; returns the code shown. */
	String photos() throws Exception {
		String[] rows = {"rlsfzz", "rlsfzf", "rljsz", "rlxsz"};
		for (int i = 0; i < 4; i++) {
			PiccSession.photo(driver, rows[i]);
		}
		// The screen shows the code after a fixed 随机码: prefix, which is cut off so the code can be
		// typed back in.
		return ((TextView) driver.find("tvRandom")).getText().toString().substring("随机码:".length());
	}

	/** The pay form, delivery details typed in. */
	void payForm() throws Exception {
		buyScreen();
		driver.step("type:etRandom=" + photos());
		driver.step("tap:确认购买");
		driver.waitMs(3000);
		driver.step("type:etName=张三");
		driver.step("type:etPhone=13900001111");
		driver.step("type:etAddress=南京市中山路1号");
	}

	@Test
	public void buyingTakesFourPhotosAndTheCodeThenUploadsThemForThePayForm() throws Exception {
		String cxid = buyScreen();
		assertTrue(driver.current() instanceof Act_picc_buy);
		assertTrue(driver.texts(driver.current().getWindow().getDecorView()).toString().contains("保险金额:"));
		driver.newToasts();
		driver.step("tap:确认购买");
		// With no photo taken, the confirm tap asks for the first photo, the ID card front.
		assertEquals("[请拍摄身份证(正)的照片]", driver.newToasts().toString());

		String code = photos();
		// A wrong code is refused with a toast before the right one is entered.
		driver.step("type:etRandom=000000");
		driver.step("tap:确认购买");
		assertEquals("[随机码不正确]", driver.newToasts().toString());
		driver.step("type:etRandom=" + code);
		driver.step("tap:确认购买");
		driver.waitMs(3000);
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof Act_picc_pay);
		Intent in = driver.current().getIntent();
		assertEquals(cxid, in.getStringExtra("cxid"));
		for (String k : new String[] {"sfzImgz", "sfzImgf", "jszImg", "xszImg"}) {
			// The pay screen receives the uploaded photo URLs, and each points at the local server
			// replacement.
			assertTrue(k + "=" + in.getStringExtra(k), in.getStringExtra(k).startsWith("http://127.0.0.1"));
		}
	}

	@Test
	public void payFormOrdersAndAlipayUnpaidStaysWhilePaidIssuesThePolicy() throws Exception {
		payForm();
		// With the name cleared, the form asks for the insured's name before it asks for a payment
		// method.
		driver.step("type:etName=");
		driver.newToasts();
		driver.step("tap:bPay");
		assertEquals("[请输入被保险人姓名]", driver.newToasts().toString());
		driver.step("type:etName=张三");
		driver.step("tap:bPay");
		assertEquals("[请选择支付方式]", driver.newToasts().toString());

		// With no Alipay result set, the tap ends as cancelled and the pay form stays open. After
		// PAID is set, the same button issues the policy and returns to a web page that shows the
		// quote paid.
		driver.step("tap:rlalipay");
		driver.step("tap:bPay");
		driver.waitMs(2000);
		assertEquals("[支付取消]", driver.newToasts().toString());
		assertTrue(driver.current() instanceof Act_picc_pay);

		PayTask.setResult(PAID);
		driver.step("tap:bPay");
		driver.waitMs(2000);
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof Act_picc_web);
		String page = PiccSession.page(driver);
		assertTrue(page, page.contains("下载保单") && page.contains("已支付"));
	}

	@Test
	public void weChatAnswerReachesThePayFormThatAskedForIt() throws Exception {
		payForm();
		driver.step("tap:rlweixin");
		driver.newToasts();
		driver.step("tap:bPay");
		driver.waitMs(2000);
		assertEquals("[支付取消]", driver.newToasts().toString());
		assertTrue(driver.current() instanceof Act_picc_pay);

		// WeChat code 0 makes the next payment succeed. The answer reaches this pay form, which
		// then opens the web page.
		WXApiImplV10.setPayResult(0);
		driver.step("tap:bPay");
		driver.waitMs(2000);
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof Act_picc_web);
		assertTrue(PiccSession.page(driver).contains("下载保单"));
	}

	/** The page's "去支付" (its order as the page showed it). */
	void payIndent() {
		driver.step("tap:去支付");
		driver.waitMs(200);
	}

	/** What the app last called on the page's script. */
	String called() {
		WebView web = (WebView) driver.current().findViewById(R.id.act_web_body);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void pageOrderPaySheetCallsThePageBackCancelFailedAndSuccess() throws Exception {
		PiccSession.openHome(driver);
		String cxid = PiccSession.quote(driver);
		// The order is created on the server directly, and the page is reloaded so that it shows
		// the order's 去支付 button.
		AppHost.post("{\"cmd\":\"pay_createindent_cx\",\"token\":\"" + PiccSession.token(driver) + "\",\"cxid\":\""
				+ cxid + "\",\"ems_name\":\"张三\",\"ems_phone\":\"13900001111\",\"ems_address\":\"南京市中山路1号\"}");
		PiccSession.reload(driver);
		payIndent();
		driver.newToasts();
		driver.step("tap:确认支付");
		assertEquals("[请选择支付方式]", driver.newToasts().toString());

		payIndent();
		driver.step("tap:rlAlipay");
		driver.step("tap:确认支付");
		driver.waitMs(2000);
		// Each outcome is reported to the page by loading javascript:hs.jscall("pay_indent", ...)
		// with cancel, failed or success, which the shadow records as the last loaded URL.
		assertEquals("javascript:hs.jscall(\"pay_indent\",\"cancel\")", called());
		assertEquals("[支付取消]", driver.newToasts().toString());

		// WeChat code -1 is answered as a failed payment.
		WXApiImplV10.setPayResult(-1);
		payIndent();
		driver.step("tap:rlWeixin");
		driver.step("tap:确认支付");
		driver.waitMs(2000);
		assertEquals("javascript:hs.jscall(\"pay_indent\",\"failed\")", called());
		assertEquals("[支付失败]", driver.newToasts().toString());

		PayTask.setResult(PAID);
		payIndent();
		driver.step("tap:rlAlipay");
		driver.step("tap:确认支付");
		driver.waitMs(2000);
		assertEquals("javascript:hs.jscall(\"pay_indent\",\"success\")", called());
		// After a success, the page at the current screen's url extra is fetched to confirm that
		// the server now shows the order paid.
		try (java.io.InputStream in = new java.net.URL(driver.current().getIntent().getStringExtra("url")).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("已支付"));
		}
	}
}
