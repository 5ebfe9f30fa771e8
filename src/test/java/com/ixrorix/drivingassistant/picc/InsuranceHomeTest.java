/*
 * Exercises the insurance home web page and the native pickers it opens: the login gate, the
 * choice of area and insurer, renewal versus new purchase, editing a saved quote, and the commands
 * the page's script sends through the window.android bridge. Each test signs in through
 * PiccSession against the server replacement and drives the screens with ScreenDriver. Results are
 * read from view text and visibility, from the shadow WebView's last loaded URL and reload count,
 * and from the HTML fetched at that URL.
 */
package com.ixrorix.drivingassistant.picc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Web;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.EncodeUtils;
import com.ixrorix.drivingassistant.uc.Act_uc_login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The insurance home page, the choice of area, insurer and purchase, and the page's own commands (J1-J4, J12). */
@RunWith(RobolectricTestRunner.class)
public class InsuranceHomeTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		AppHost.prepare(null, null);
	}

	@Test
	public void homeAsksForLoginThenShowsTheUsersPage() throws Exception {
		AppHost.start(driver);
		driver.step("tap:mian_top_menu");
		driver.step("tap:picc");
		// Before any sign-in, the drawer entry lands on the login screen. After signing in, the
		// same two taps reach the web page.
		assertTrue(driver.current() instanceof Act_uc_login);
		PiccSession.signIn(driver);
		driver.step("tap:mian_top_menu");
		driver.step("tap:picc");
		assertTrue(driver.current() instanceof Act_picc_web);
		WebView web = (WebView) driver.find("act_web_body");
		// The home URL is the new-quote index URL, then a slash, then the user's token passed
		// through EncodeUtils.encode.
		assertEquals(AppUtil.newCxIndexUrl + "/" + EncodeUtils.encode(PiccSession.token(driver)), shadowOf(web).getLastLoadedUrl());
		assertTrue(PiccSession.page(driver).contains("我的车险"));
		// The reload count is taken before leaving the page, so the test can show that returning
		// with the left title button reloads it exactly once.
		int reloads = shadowOf(web).getReloadInvocations();
		driver.step("tap:新建报价");
		assertTrue(driver.current() instanceof Act_ins_pre);
		driver.step("tap:part_top_text_left");
		assertTrue(driver.current() instanceof Act_picc_web);
		assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void areaPickerKeepsOneProvinceOpen() throws Exception {
		PiccSession.openHome(driver);
		driver.step("tap:新建报价");
		driver.step("tap:rlArea");
		assertTrue(driver.current() instanceof Act_ins_city);
		driver.step("pick:江苏");
		// Picking a province opens its cities in place. After 江苏 the list holds 南京; picking 北京
		// closes 江苏; picking 江苏 again reopens it, and then 无锡 can be chosen.
		assertTrue(driver.texts(driver.current().getWindow().getDecorView()).contains("南京"));
		driver.step("pick:北京");
		assertFalse(driver.texts(driver.current().getWindow().getDecorView()).contains("南京"));
		driver.step("pick:江苏");
		driver.step("pick:无锡");
		assertTrue(driver.current() instanceof Act_ins_pre);
		assertEquals("江苏-无锡", ((TextView) driver.find("tvArea")).getText().toString());
		// Once an area is chosen, the insurer row is visible.
		assertEquals(View.VISIBLE, driver.find("rlCorp").getVisibility());
	}

	@Test
	public void insurerPickerListsTheCitysInsurers() throws Exception {
		PiccSession.openHome(driver);
		driver.step("tap:新建报价");
		driver.step("tap:rlArea");
		driver.step("pick:江苏");
		driver.step("pick:南京");
		driver.step("tap:rlCorp");
		assertTrue(driver.current() instanceof Act_ins_corp);
		assertTrue(driver.texts(driver.current().getWindow().getDecorView()).containsAll(java.util.Arrays.asList("人保财险", "平安产险", "太平洋产险")));
		driver.step("pick:平安产险");
		assertEquals("平安产险", ((TextView) driver.find("tvIns")).getText().toString());
		assertTrue(driver.texts(driver.current().getWindow().getDecorView()).toString().contains("平安产险"));
	}

	@Test
	public void choiceOfRenewalSkipsCarTypeAndOpensTheForm() throws Exception {
		PiccSession.openHome(driver);
		driver.step("tap:新建报价");
		driver.step("tap:rlArea");
		driver.step("pick:江苏");
		driver.step("pick:南京");
		driver.step("tap:rlCorp");
		driver.step("pick:人保财险");
		driver.step("tap:续保");
		// Choosing renewal (续保) hides the car-type choice, so submit goes straight to the car form
		// without the two taps a new purchase needs.
		assertEquals(View.GONE, driver.current().findViewById(com.ixrorix.drivingassistant.R.id.llCarType).getVisibility());
		driver.step("tap:bSubmit");
		assertTrue(driver.current() instanceof Act_ins_carinfo);
		// PiccSession.row scrolls the list until a view with the bSubmit id is shown. With null
		// text it returns the first such view, and that view's label is checked.
		assertEquals("提交算价", ((TextView) PiccSession.row(driver, R.id.lvCalculate, R.id.bSubmit, null)).getText().toString());
	}

	@Test
	public void savedQuoteOpensWithAreaAndInsurerLocked() throws Exception {
		PiccSession.openHome(driver);
		String cxid = PiccSession.quote(driver);
		driver.step("tap:修改报价");
		driver.waitMs(1500);
		assertTrue(driver.current() instanceof Act_ins_pre);
		assertEquals("江苏-南京", ((TextView) driver.find("tvArea")).getText().toString());
		assertEquals("人保财险", ((TextView) driver.find("tvIns")).getText().toString());
		// A saved quote has its area and insurer fixed: the area arrow is hidden, and tapping the
		// area row leaves the screen where it is.
		assertEquals(View.GONE, driver.current().findViewById(R.id.ivArea).getVisibility());
		driver.step("tap:rlArea");
		assertTrue(driver.current() instanceof Act_ins_pre);
		driver.step("tap:bSubmit");
		assertTrue(driver.current() instanceof Act_ins_carinfo);
		// The car form is filled from the saved quote, so the plate field holds the plate that
		// PiccSession.quote posted.
		assertTrue(PiccSession.row(driver, R.id.lvCalculate, R.id.etInput, "苏A54321") != null);
		assertTrue(cxid.length() > 0);
	}

	@Test
	public void pageCommandsShareRedirectOpenAndBack() throws Exception {
		PiccSession.openHome(driver);
		Act_Web home = (Act_Web) driver.current();
		WebView web = (WebView) driver.find("act_web_body");
		// A share flag of 0 hides the right-hand title button.
		PiccSession.bridge(driver).js("is_share", "{\"share\":0}");
		driver.waitMs(300);
		assertEquals(View.GONE, driver.current().findViewById(com.ixrorix.drivingassistant.R.id.part_top_text_right).getVisibility());
		String other = System.getProperty("drivingassistant.baseUrl") + "info/CX_Info/1";
		// redirect loads the URL in the same web view. goto_url opens a new Act_Web on top, and
		// goto_back closes it, which returns to the same home screen object.
		PiccSession.bridge(driver).js("redirect", other);
		driver.waitMs(300);
		assertEquals(other, shadowOf(web).getLastLoadedUrl());
		PiccSession.bridge(driver).js("goto_url", other);
		driver.waitMs(300);
		assertTrue(driver.current() instanceof Act_Web && driver.current() != home);
		PiccSession.bridge(driver).js("goto_back", "");
		driver.waitMs(300);
		assertTrue(driver.current() == home);
	}
}
