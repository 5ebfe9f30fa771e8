/*
 * Drives the accident-handling screens under Robolectric the way a user would, through
 * ScreenDriver's text steps ("tap:", "type:", "pick:", "slide:", "hold:", "swipe:", "back").
 * Results are read from the on-screen texts, the toasts, the dial and route intents the driver
 * records, and rows queried from the app database. Each test begins on the main screen that toMain
 * reaches before it. screen and dialled are the shared readers. toChecklist walks the injury
 * wizard to the checklist page that three of the tests start from.
 */
package com.ixrorix.drivingassistant.sgcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.ixrorix.drivingassistant.Act_Splash;
import com.ixrorix.drivingassistant.Act_main;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** J6, J11, J12, J13, J16: the accident tools as a person reaches them from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SgclToolsTest {

	/**
	 * JUnit 4 builds a new test instance for each test method, so every test gets its own driver.
	 */
	ScreenDriver driver = new ScreenDriver();

	@Before
	public void toMain() throws Exception {
		// Seeds the host with a fixed location string. Its last field is the place the reminder
		// dialog is later expected to show.
		AppHost.prepare(null, "32.04,118.78,江苏省,南京市,玄武区,南京市玄武区中山路1号");
		// Set before the splash is launched, so the value is already stored when the start-up
		// chain runs.
		PrefsUtil.put(driver.app(), "isFirstRun", "no");
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
		// Lets 3.5 s of start-up pass before Act_main's state is polled.
		driver.waitMs(3500);
		// taskType is private to Act_main, so it is read through reflection on whichever activity
		// is current.
		java.lang.reflect.Field task = Act_main.class.getDeclaredField("taskType");
		task.setAccessible(true);
		// the start-up chain ends with the notice (step 6) and its loading dialog gone
		for (int i = 0; i < 50 && (task.getInt(driver.current()) != 6 || driver.dialog() != null); i++) {
			driver.waitMs(200);
		}
		driver.waitMs(300);
	}

	/**
	 * The 100 ms wait lets pending UI work finish first. The tests depend on the order of the
	 * returned texts, using get(0) for a tab title and indexOf comparisons for list order.
	 */
	List<String> screen() {
		driver.waitMs(100);
		return driver.texts(driver.current().getWindow().getDecorView());
	}

	/**
	 * Takes the text after the last "tel:" up to the following newline, trimmed. For example
	 * "…tel:122\n" gives "122", and a description with no "tel:" gives "". The empty check after
	 * the long press counts on describe reporting only dials made since the previous read.
	 */
	String dialled() {
		String seen = driver.describe("dial");
		int at = seen.lastIndexOf("tel:");
		return at < 0 ? "" : seen.substring(at + 4, seen.indexOf('\n', at)).trim();
	}

	/** A finger held on a list row until the long press fires, then lifted. */
	@Test
	public void phoneBookDialsInsurer122ShopTowAndKeepsEmergencyContacts() {
		driver.step("tap:act_main_phone_book");
		assertTrue(driver.current() instanceof Act_Sgcl_Phone_Book);
		// The row opens a list of insurers. Picking one sets the number that
		// act_sgcl_phone_baoxian then dials.
		driver.step("tap:Linear_sgcl_baoxian");
		driver.step("pick:人保财险");
		driver.step("tap:act_sgcl_phone_baoxian");
		assertEquals("95518", dialled());
		driver.step("tap:act_sgcl_phone_122");
		assertEquals("122", dialled());
		// Each row holds the view that opens the entry dialog, a name, a number, and the dial
		// button to check. The button is null for the two emergency contacts, which are both added
		// through the same icon. For the second row, the number is saved and its button tapped,
		// and dialled() must return exactly that number.
		String[][] rows = {{"Linear_sgcl_4S", "4S店", "02588886666", "act_sgcl_phone_4S"},
				{"Linear_sgcl_TC", "拖车", "02566667777", "act_sgcl_phone_TC"},
				{"act_sgcl_phone_book_image1", "张三", "13900000001", null},
				{"act_sgcl_phone_book_image1", "李四", "13900000002", null}};
		for (String[] r : rows) {
			driver.step("tap:" + r[0]);
			driver.step("type:editText1=" + r[1]);
			driver.step("type:editText2=" + r[2]);
			driver.step("tap:dialogSure_but");
			if (r[3] != null) {
				driver.step("tap:" + r[3]);
				assertEquals(r[2], dialled());
			}
		}
		// the 4S shop is edited in place, an emergency contact through its row's edit icon
		driver.step("tap:Linear_sgcl_4S");
		driver.step("type:editText1=城南4S店");
		driver.step("tap:dialogSure_but");
		// Only the name is retyped in this edit dialog, so the contact keeps its number.
		driver.step("tap:repair_phone");
		driver.step("type:editText1=张三丰");
		driver.step("tap:dialogSure_but");
		// Picking the contact by its text dials that contact's number.
		driver.step("pick:李四");
		assertEquals("13900000002", dialled());
		// Leaving and reopening from the main screen makes the following check cover what the book
		// shows after a reopen, not just after the dialogs.
		driver.step("tap:part_top_text_left");
		driver.step("tap:act_main_phone_book");
		List<String> shown = screen();
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("人保财险", "城南4S店", "拖车", "02566667777", "张三丰", "李四")));
		// a long press asks before deleting and dials nobody
		driver.step("hold:李四");
		assertEquals("", dialled());
		// Confirms the deletion: only the held contact disappears, and the edited one stays.
		driver.step("tap:是");
		assertFalse(screen().contains("李四"));
		assertTrue(screen().contains("张三丰"));
	}

	@Test
	public void policeAndQuickClaimsOfficesByDistanceDialRouteAndChangeCity() {
		driver.step("tap:act_sgcl_bottom_police_msg");
		assertTrue(driver.current() instanceof Act_sgcl_jjxx);
		// the police tab: the nearer office first and recommended, though the table lists it second
		List<String> shown = screen();
		// The first text on the page is the current tab's title.
		assertEquals("交警大队", shown.get(0));
		assertTrue(shown.toString(), shown.indexOf("秦淮交警大队") < shown.indexOf("鼓楼交警大队"));
		assertEquals("推荐", shown.get(shown.indexOf("秦淮交警大队") + 1));
		assertFalse(shown.contains("城南快处理赔中心"));
		// Rows are reached by child position: child 0 is the nearer office, child 1 the farther
		// one.
		ListView police = (ListView) driver.find("lv_jjxx");
		police.getChildAt(1).findViewById(com.ixrorix.drivingassistant.R.id.imag_phone2).performClick();
		driver.waitMs(300);
		assertEquals("110", dialled());
		// no Baidu map app: the route goes to Amap navigation with the office's converted point
		police.getChildAt(0).findViewById(com.ixrorix.drivingassistant.R.id.imag_address).performClick();
		driver.waitMs(300);
		String route = driver.describe("route");
		// Only the start of the latitude is matched, so the trailing digits of the converted point
		// do not matter.
		assertTrue(route, route.contains("VIEW androidamap://navi?sourceApplication=示例应用&lat=32.0158"));
		// Switching tabs replaces the police list with the quick-claims list, so the police office
		// disappears from the screen texts.
		driver.step("tap:act_sgcl_jjxx_button2");
		shown = screen();
		assertEquals("快处理赔中心", shown.get(0));
		assertTrue(shown.contains("城南快处理赔中心"));
		assertFalse(shown.contains("秦淮交警大队"));
		((ListView) driver.find("lv_quick")).getChildAt(0).findViewById(com.ixrorix.drivingassistant.R.id.imag_phone1).performClick();
		driver.waitMs(300);
		assertEquals("95518", dialled());
		// Picking a city that has data replaces both lists with that city's offices.
		driver.step("tap:mian_top_right");
		driver.step("pick:北京");
		assertTrue(screen().containsAll(java.util.Arrays.asList("北京", "东城交通支队", "海淀交通支队")));
		// a city without data keeps the lists and offers to leave a message
		driver.step("tap:mian_top_right");
		driver.step("pick:上海");
		assertTrue(screen().contains("东城交通支队"));
		driver.step("tap:去留言");
		assertTrue(driver.current() instanceof com.ixrorix.drivingassistant.uc.Act_uc_submit_question);
		driver.step("tap:part_top_text_left");
		// The top menu button leads back to Act_main.
		driver.step("tap:mian_top_menu");
		assertTrue(driver.current() instanceof Act_main);
	}

	/** The injury wizard from the main screen's slider, on its checklist page. */
	void toChecklist() {
		// Sliding the main screen's bottom slider left opens the wizard.
		driver.step("slide:act_sgcl_bottom_slip=left");
		assertTrue(driver.current() instanceof Act_Sgcl_Flow);
		// Presses back until no dialog is left. The loop has no bound, so a dialog that keeps
		// reopening would hang the test.
		while (driver.dialog() != null) {
			driver.step("back");
		}
		// Five right-arrow taps from the first page land on the checklist page, whose
		// view_sgcl05_* views the callers tap.
		for (int i = 0; i < 5; i++) {
			driver.step("tap:sgcl_flow_arrow_right");
		}
	}

	@Test
	public void caseContactsAreEnteredKeptAndEditedFromTheChecklist() {
		toChecklist();
		driver.step("tap:view_sgcl05_lianxi");
		assertTrue(driver.current() instanceof Act_Sgcl_Contact);
		// These three fields hold the police contact, stored later with lx_type 1.
		driver.step("type:dialog_contact_jjname=王警官");
		driver.step("type:dialog_contact_jjphone=13800000001");
		driver.step("type:dialog_contact_jjremarks=玄武交警");
		// a touch on the footer row reaches its own click listener
		driver.step("tap:添加联系人");
		driver.waitMs(300);
		driver.step("type:dialog_contact_name=李四");
		driver.step("type:dialog_contact_phone=13900000002");
		driver.step("type:dialog_contact_remark=对方司机");
		driver.step("tap:dialog_ok");
		assertTrue(screen().containsAll(java.util.Arrays.asList("李四", "13900000002", "对方司机")));
		// Saving closes the contact screen and returns to the wizard.
		driver.step("tap:dialog_contact_btn");
		assertTrue(driver.current() instanceof Act_Sgcl_Flow);
		// opened again, the case's contacts are there to edit; saving again keeps one of each
		driver.step("tap:view_sgcl05_lianxi");
		assertEquals("王警官", ((android.widget.TextView) driver.find("dialog_contact_jjname")).getText().toString());
		assertEquals("玄武交警", ((android.widget.TextView) driver.find("dialog_contact_jjremarks")).getText().toString());
		assertTrue(screen().containsAll(java.util.Arrays.asList("李四", "13900000002", "对方司机")));
		driver.step("type:dialog_contact_jjphone=13800000009");
		driver.step("tap:dialog_contact_btn");
		// Reads the id of the first sg_main row, the case the wizard created.
		String sgid = ((String[]) AppDatabase.queryRows(driver.app(), "select sg_id from sg_main").get(0))[0];
		// Sorting by lx_type descending puts the police row (type 1) ahead of the other party
		// (type 0). Exactly two rows show that the second save replaced the first one's rows
		// instead of adding to them.
		java.util.ArrayList<String[]> rows = AppDatabase.queryRows(driver.app(),
				"select lx_name, lx_number, lx_type, lx_eidt from properties where Sgid='" + sgid + "' order by lx_type desc");
		assertEquals(2, rows.size());
		assertEquals("王警官,13800000009,1,玄武交警", String.join(",", rows.get(0)));
		assertEquals("李四,13900000002,0,对方司机", String.join(",", rows.get(1)));
	}

	@Test
	public void otherPartyMemoIsWrittenInTheMemoEditorAndSaved() {
		toChecklist();
		// One page back from the checklist holds the memo field.
		driver.step("tap:sgcl_flow_arrow_left");
		driver.step("tap:view_sgcl06_memo_text");
		assertTrue(driver.current() instanceof Act_Sgcl_Flow_Memo);
		assertTrue(screen().contains("备注"));
		// Clears the toasts gathered so far, so the next call returns only those raised by the
		// tap.
		driver.newToasts();
		driver.step("tap:act_sgcl_flow_memo_btn");
		// An empty memo is refused, and the editor stays open.
		assertEquals("[请输入内容]", driver.newToasts().toString());
		assertTrue(driver.current() instanceof Act_Sgcl_Flow_Memo);
		driver.step("type:act_sgcl_flow_memo_text=苏A12345 张三 13700000000");
		driver.step("tap:act_sgcl_flow_memo_btn");
		assertTrue(driver.current() instanceof Act_Sgcl_Flow);
		assertEquals("苏A12345 张三 13700000000", ((android.widget.TextView) driver.find("view_sgcl06_memo_text")).getText().toString());
		// This button stores the memo in sg_main.sg_lxfs.
		driver.step("tap:view_sgcl06_btn");
		assertEquals("苏A12345 张三 13700000000", ((String[]) AppDatabase.queryRows(driver.app(), "select sg_lxfs from sg_main").get(0))[0]);
	}

	@Test
	public void claimNoticeSetsRemindersForTheCase() {
		toChecklist();
		driver.step("tap:view_sgcl05_notice");
		// The reminder dialog opens with the case's time from sg_main and the seeded place.
		driver.step("tap:id5_scene");
		String[] row = (String[]) AppDatabase.queryRows(driver.app(), "select sg_id, sg_time from sg_main").get(0);
		assertEquals(row[1], ((android.widget.TextView) driver.find("dialog_remind_time")).getText().toString());
		assertEquals("南京市玄武区中山路1号", ((android.widget.TextView) driver.find("dialog_remind_place")).getText().toString());
		// a later hour than now (late in the evening a later day) is refused and not taken
		driver.step("tap:dialog_remind_time");
		driver.step(java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) < 20 ? "slide:wheel_hour=up" : "slide:wheel_day=up");
		driver.newToasts();
		driver.step("tap:btn_finish");
		assertEquals("[选择的时间必须是小于当前时间]", driver.newToasts().toString());
		// Cancelling the refused choice leaves the shown time unchanged.
		driver.step("tap:btn_cancel");
		assertEquals(row[1], ((android.widget.TextView) driver.find("dialog_remind_time")).getText().toString());
		driver.newToasts();
		driver.step("tap:dialog_remind_btn");
		// With no reminder switch turned on, saving is refused.
		assertEquals("[请设置提醒时间]", driver.newToasts().toString());
		driver.step("slide:dialog_remind_12hour=right");
		driver.step("slide:dialog_remind_3hour=right");
		driver.step("tap:dialog_remind_btn");
		// The expected time comes from the app's own shiftHours, so its format matches what the
		// toast and table hold. In this case that is the case time plus 12 hours.
		String at12 = com.ixrorix.drivingassistant.data.StringUtils.shiftHours(row[1], 12);
		assertEquals("[将在" + at12 + "会提醒你]", driver.newToasts().toString());
		// Sorting by time descending puts the 12-hour reminder first. The number column holds the
		// hour offset.
		java.util.ArrayList<String[]> reminds = AppDatabase.queryRows(driver.app(), "select Sgid, time, place, number from remind order by time desc");
		assertEquals(2, reminds.size());
		assertEquals(row[0] + "," + at12 + ",南京市玄武区中山路1号,12", String.join(",", reminds.get(0)));
		assertEquals(row[0] + "," + com.ixrorix.drivingassistant.data.StringUtils.shiftHours(row[1], 3) + ",南京市玄武区中山路1号,3", String.join(",", reminds.get(1)));
	}

	@Test
	public void afterAccidentArrowsStepOnFromASwipedPage() {
		// Launched directly with mode and sgId extras, not from the main screen.
		Intent i = new Intent(driver.app(), Act_SgclAfter_Flow.class);
		i.putExtra("mode", "hurtAccident");
		i.putExtra("sgId", "case-1");
		driver.launch(Act_SgclAfter_Flow.class, i);
		// Two swipes move from the first page to the third.
		driver.step("swipe:left");
		driver.step("swipe:left");
		String third = ((android.widget.TextView) driver.find("act_sgcl_after_flow_current")).getText().toString();
		// Left then right must land back on the swiped-to page, so the arrows step from the page
		// actually shown.
		driver.step("tap:sgcl_after_arrow_left");
		driver.step("tap:sgcl_after_arrow_right");
		assertEquals(third, ((android.widget.TextView) driver.find("act_sgcl_after_flow_current")).getText().toString());
		assertTrue(third, third.contains("3"));
	}
}
