/*
 * Fills the car-information form and the cover choice that follow the area and insurer pickers,
 * for both a new purchase and a renewal, and checks the quote that lands on the web page. Two
 * tests call the cover-list adapter and the flex layout's gravity helper directly, without the
 * screens. toCarInfo leads from the home page to the car form. fillCar types every field except
 * the new-car price, which each test either adds or leaves out to check validation.
 */
package com.ixrorix.drivingassistant.picc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;

import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.model.InsuranceConfig;
import com.ixrorix.drivingassistant.model.InsuranceItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Car information and the quote: the form after the choice, then the cover choice (J5, J6). */
@RunWith(RobolectricTestRunner.class)
public class InsuranceQuoteTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		AppHost.prepare(null, null);
	}

	/** Home page, goto_insurance, Nanjing, PICC, new purchase of a domestic ordinary car: the car form. */
	void toCarInfo(String buyType) throws Exception {
		PiccSession.openHome(driver);
		driver.step("tap:新建报价");
		driver.step("tap:rlArea");
		driver.step("pick:江苏");
		driver.step("pick:南京");
		driver.step("tap:rlCorp");
		driver.step("pick:人保财险");
		driver.step("tap:" + buyType);
		// Only a new purchase (新保) shows the car-type choice; a renewal skips these taps.
		if (buyType.equals("新保")) {
			driver.step("tap:普通车");
			driver.step("tap:国产");
		}
		driver.step("tap:bSubmit");
	}

	void fillCar() {
		driver.step("type:请输入车牌号码=苏A12345");
		driver.step("type:请输入车主姓名=张三");
		driver.step("type:请输入车主身份证号=320102199001011234");
		driver.step("type:请输入品牌型号（见行驶证）=大众FV7160");
		driver.step("type:请输入车辆识别代号（车架号）=LFV2A21K0A3000001");
		driver.step("type:请输入发动机号=CFB123456");
		driver.step("tap:bDatePicker");
		driver.waitMs(300);
		DatePickerDialog picker = (DatePickerDialog) driver.dialog();
		// The date is set on the dialog and confirmed with its positive button. Month 5 is June,
		// because DatePicker months count from 0.
		picker.updateDate(2015, 5, 8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.waitMs(300);
		driver.step("type:请输入核定载客人数=5");
		driver.step("type:请输入联系电话=13900001111");
	}

	@Test
	public void carInfoFormAsksForEachFieldThenLeadsToTheCoverChoice() throws Exception {
		toCarInfo("新保");
		assertTrue(driver.current() instanceof Act_ins_carinfo);
		fillCar();
		driver.newToasts();
		driver.step("tap:bSubmit");
		driver.waitMs(500);
		// fillCar leaves out the purchase price, so the first submit stops on that field and stays
		// on the form.
		assertEquals("[请输入新车购置价（万元）]", driver.newToasts().toString());
		assertTrue(driver.current() instanceof Act_ins_carinfo);
		driver.step("type:请输入新车购置价（万元）=15");
		driver.step("tap:bSubmit");
		driver.waitMs(2000);
		assertTrue(driver.current() instanceof Act_picc_calculate);
		assertTrue(PiccSession.row(driver, R.id.lvCalculate, R.id.etCxBe, "请输入保险金额") != null);
	}

	@Test
	public void coverChoiceIsQuotedAndTheQuoteShowsOnThePage() throws Exception {
		toCarInfo("新保");
		fillCar();
		driver.step("type:请输入新车购置价（万元）=15");
		driver.step("tap:bSubmit");
		driver.waitMs(2000);
		driver.newToasts();
		driver.step("tap:bSubmit");
		driver.waitMs(500);
		// The cover list will not submit until the vehicle-loss cover has an amount; after that,
		// an amount and the 50万 option are chosen.
		assertEquals("[车辆损失险未输入投保金额]", driver.newToasts().toString());
		driver.step("type:请输入保险金额=15");
		driver.step("tap:50万");
		driver.step("tap:bSubmit");
		driver.waitMs(2000);
		assertTrue(driver.current() instanceof Act_picc_web);
		assertTrue(driver.newToasts().toString().contains("报价成功，保费合计"));
		String page = PiccSession.page(driver);
		assertTrue(page.contains("苏A12345"));
		assertTrue(page.contains("已报价"));
	}

	@Test
	public void renewalFormIsQuotedStraightAway() throws Exception {
		toCarInfo("续保");
		fillCar();
		driver.step("type:请输入新车购置价（万元）=15");
		driver.newToasts();
		driver.step("tap:bSubmit");
		driver.waitMs(2000);
		assertTrue(driver.current() instanceof Act_picc_web);
		// A renewal goes straight from the car form to a quote, with no cover choice in between.
		assertTrue(driver.newToasts().toString().contains("报价成功"));
		assertTrue(PiccSession.page(driver).contains("苏A12345"));
	}

	@Test
	public void chosenAmountsAreComparedAsDecimalsAndAChosenItemMayHaveNone() {
		// The tree holds a cover of 10 whose children have 5.5 and no amount, all marked as
		// bought. validate must accept both the decimal amount and a bought child with a null
		// amount.
		InsuranceItem cover = item("车上人员责任险", "10", item("司机", "5.5"), item("乘客", null));
		InsuranceItemAdapter adapter = new InsuranceItemAdapter(Robolectric.buildActivity(Activity.class).setup().get(),
				new ArrayList<>(List.of(item("商业险", null, cover))));
		adapter.setMode(InsuranceItemAdapter.MODE_INSURE);
		assertTrue(adapter.validate());
	}

	/**
	 * Builds an item marked as bought (cxBuy 1) with the given amount and children; the children
	 * are placed in a new ArrayList.
	 */
	static InsuranceItem item(String name, String amount, InsuranceItem... children) {
		InsuranceItem item = new InsuranceItem();
		item.setName(name);
		item.setCxBe(amount);
		item.setCxBuy(1);
		item.setData(new ArrayList<>(List.of(children)));
		return item;
	}

	@Test
	public void carInfoOpensWithoutABuyTypeAndTheCoverChoiceTakesAResultBeforeItsItems() throws Exception {
		toCarInfo("新保");
		InsuranceConfig cfg = (InsuranceConfig) driver.current().getIntent().getSerializableExtra("insCfg");
		// The buy type is cleared and the car form started again, to check that it opens without
		// one.
		cfg.setBuyType(null);
		driver.current().startActivity(new Intent(driver.app(), Act_ins_carinfo.class).putExtra("insCfg", cfg));
		driver.waitMs(300);
		assertTrue(driver.current() instanceof Act_ins_carinfo);
		// the cover choice made anew (as after a restart) gets a photo answer before its items are loaded
		Intent calculate = new Intent(driver.app(), Act_picc_calculate.class).putExtra("insCfg", cfg);
		// The cover screen is only created, not resumed, so onActivityResult arrives before its
		// items are loaded. A cancelled result with null data must be taken without error.
		Robolectric.buildActivity(Act_picc_calculate.class, calculate).create().get().onActivityResult(1, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void rightToLeftAlignmentKeepsTheVerticalGravity() {
		FlexLayoutConfig config = new FlexLayoutConfig();
		// With alignment 1, horizontal gravity is mirrored: START becomes RIGHT and END becomes
		// LEFT, while the vertical part, BOTTOM or CENTER_VERTICAL, is kept.
		config.setAlignment(1);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, FlexLineLayout.resolveAbsoluteGravity(Gravity.START | Gravity.BOTTOM, config));
		assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, FlexLineLayout.resolveAbsoluteGravity(Gravity.END | Gravity.CENTER_VERTICAL, config));
	}
}
