/*
 * Exercises the new-accident wizard Act_Sgcl_Flow, started with a city and an accident type as
 * extras, and checks what it writes. Results are the sg_main row, its contacts in properties, its
 * photos in sg_image, and the JSON queue files read through JsonDataHelper. @Before starts the app
 * host and copies the shipped databases through SgclFiles, which also drops the cached database
 * handles, so every wizard test begins with an empty case table. Each wizard test presses back
 * once after launch before driving the steps, then reads results straight from the database. One
 * test checks the photo grid adapter on its own, outside any screen.
 */
package com.ixrorix.drivingassistant.sgcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J1: the new accident wizard as the main screen's slider starts it. */
@RunWith(RobolectricTestRunner.class)
public class SgclFlowTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void files() throws Exception {
		AppHost.prepare(null, "32.04,118.78,南京,南京市,玄武区,南京市玄武区中山路1号");
		// Drops the cached database handles and lays out fresh copies, so rows from an earlier
		// test cannot be counted.
		SgclFiles.copy(driver.app());
	}

	/**
	 * The type extra decides the steps and the first title; for example, 有人伤亡 opens on the step
	 * titled for the 120 emergency call.
	 */
	Intent flow(String type) {
		Intent i = new Intent(driver.app(), Act_Sgcl_Flow.class);
		i.putExtra("city", "南京");
		i.putExtra("type", type);
		return i;
	}

	@Test
	public void someoneInjuredWalksTheStepsAndFinishesTheCase() throws Exception {
		driver.launch(Act_Sgcl_Flow.class, flow("有人伤亡"));
		driver.step("back");
		TextView title = (TextView) driver.find("act_sgcl_flow_title");
		assertEquals("拨打120急救电话", title.getText().toString());
		driver.step("tap:view_sgcl01_phone");
		driver.step("tap:拨打");
		// From that first step, five arrows reach the checklist step whose title is checked next.
		for (int i = 0; i < 5; i++) {
			driver.step("tap:sgcl_flow_arrow_right");
		}
		assertEquals("核对处理事项", title.getText().toString());
		// Done stores the case and queues it for upload, as the checks below show.
		driver.step("tap:sgcl_flow_done");
		ArrayList<String[]> rows = AppDatabase.queryRows(driver.app(), "select sg_id, sg_type, sg_sync_state from sg_main");
		// One row with the chosen type and sync state 0; its id must also appear in the sgclJson
		// file that the upload reads.
		assertEquals(1, rows.size());
		assertEquals("有人伤亡", rows.get(0)[1]);
		assertEquals("0", rows.get(0)[2]);
		assertTrue(JsonDataHelper.readFileText(driver.app(), "sgclJson").contains(rows.get(0)[0]));
	}

	@Test
	public void insurerCallAsksTheAccidentTypeAndOpensTheReport() throws Exception {
		driver.launch(Act_Sgcl_Flow.class, flow("无人伤亡"));
		driver.step("back");
		// Two arrows reach the insurer step whose company can be set.
		driver.step("tap:sgcl_flow_arrow_right");
		driver.step("tap:sgcl_flow_arrow_right");
		driver.step("tap:view_sgcl03_insurance_setting");
		driver.step("pick:人保财险");
		assertTrue(driver.current() instanceof Act_Sgcl_Flow);
		assertEquals("人保财险", ((TextView) driver.find("view_sgcl03_insurance")).getText().toString());
		driver.step("tap:view_sgcl03_phone");
		driver.step("tap:拨打");
		// The answer to the accident-type question opens the report and is written as sg_type,
		// even though this wizard started as 无人伤亡.
		driver.step("tap:有人伤亡");
		assertTrue(driver.current() instanceof Act_Report);
		ArrayList<String[]> rows = AppDatabase.queryRows(driver.app(), "select sg_type from sg_main");
		assertEquals("有人伤亡", rows.get(0)[0]);
	}

	@Test
	public void checklistContactsAreStoredUnderTheCase() throws Exception {
		driver.launch(Act_Sgcl_Flow.class, flow("快速处理"));
		driver.step("back");
		// Three arrows reach the step with the contact button.
		for (int i = 0; i < 3; i++) {
			driver.step("tap:sgcl_flow_arrow_right");
		}
		driver.step("tap:view_sgcl05_lianxi");
		assertTrue(driver.current() instanceof Act_Sgcl_Contact);
		driver.step("type:dialog_contact_jjname=王警官");
		driver.step("type:dialog_contact_jjphone=13800000001");
		// a touch on the footer row reaches its own click listener (the list's item click does not)
		driver.step("tap:添加联系人");
		// Lets the add-contact dialog come up before its fields are typed into.
		driver.waitMs(300);
		driver.step("type:dialog_contact_name=李四");
		driver.step("type:dialog_contact_phone=13900000002");
		driver.step("tap:dialog_ok");
		// The contact screen's button stores both contacts and returns to the wizard.
		driver.step("tap:dialog_contact_btn");
		assertTrue(driver.current() instanceof Act_Sgcl_Flow);
		String sgid = ((String[]) AppDatabase.queryRows(driver.app(), "select sg_id from sg_main").get(0))[0];
		// Sorting by lx_type descending puts the contact typed in the top fields first and the one
		// from the add dialog second, which the two assertions rely on.
		ArrayList<String[]> rows = AppDatabase.queryRows(driver.app(), "select lx_name, lx_type from properties where Sgid='" + sgid + "' order by lx_type desc");
		assertEquals(2, rows.size());
		assertEquals("王警官", rows.get(0)[0]);
		assertEquals("李四", rows.get(1)[0]);
	}

	@Test
	public void scenePhotoTakenThroughTheCameraFillsItsSlotAndGoesToTheUploadList() throws Exception {
		driver.launch(Act_Sgcl_Flow.class, flow("无人伤亡"));
		driver.step("back");
		driver.step("tap:现场全景");
		assertTrue(driver.current() instanceof com.ixrorix.drivingassistant.photoview.CameraActivity);
		driver.describe("camera"); // the screen is drawn: the pager lays out its pages
		driver.step("tap:viewpager_takepicture");
		// the camera app writes its picture where the capture intent's EXTRA_OUTPUT points
		java.io.File out = new java.io.File(((android.net.Uri) driver.otherAppRequest().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		// Answers the camera request, so the camera screen gets its result for the file already
		// written at EXTRA_OUTPUT.
		driver.step("answer");
		// The photo is stored from the app's own work after the result, so 2 s are let pass before
		// the database is read.
		driver.waitMs(2000);
		driver.step("tap:part_top_text_left");
		assertTrue(driver.current() instanceof Act_Sgcl_Flow);
		String sgid = ((String[]) AppDatabase.queryRows(driver.app(), "select sg_id from sg_main").get(0))[0];
		ArrayList<String[]> images = AppDatabase.queryRows(driver.app(), "select img_type, img_name, img_is_sync from sg_image where sg_id='" + sgid + "'");
		assertEquals(1, images.size());
		// The panorama slot tapped above is stored with img_type 0.
		assertEquals("0", images.get(0)[0]);
		// The picture is kept in the album folder for example0 under the same file name the
		// capture asked for.
		assertTrue(new java.io.File(com.ixrorix.drivingassistant.data.FileUtils.getStorageDir(driver.app(), "事故相册/example0"), out.getName()).exists());
		// The photo step's button queues the case's images in ImgJson, which the upload reads, so
		// the file name must show there.
		driver.step("tap:view_sgcl04_take_picture");
		assertTrue(JsonDataHelper.readFileText(driver.app(), "ImgJson").contains(out.getName()));
	}

	@Test
	public void aPhotoCellReusedFromTheHighlightedSlotLosesTheHighlight() {
		// Exercises the adapter alone: a cell first built for highlighted position 1, then reused
		// for position 2, must drop the highlight background.
		com.ixrorix.drivingassistant.adapter.CameraPhotoGridAdapter adapter = new com.ixrorix.drivingassistant.adapter.CameraPhotoGridAdapter(driver.app(), 160);
		adapter.setHighlightPosition(1);
		// Three empty paths give three cells, with position 1 as the highlighted one.
		adapter.setPaths(new ArrayList<String>(java.util.List.of("", "", "")));
		android.widget.GridView grid = new android.widget.GridView(driver.app());
		android.view.View cell = adapter.getView(1, null, grid);
		android.view.View bg = cell.findViewById(com.ixrorix.drivingassistant.R.id.gridview_item_photos_bg);
		// The highlighted position gets the photo_bg drawable.
		assertEquals(com.ixrorix.drivingassistant.R.drawable.photo_bg, org.robolectric.Shadows.shadowOf(bg.getBackground()).getCreatedFromResId());
		// Passing the same cell back as convertView is how a GridView recycles a cell.
		adapter.getView(2, cell, grid);
		// Reused for a plain position, the background must be reset to sgcl_ex_bg, or the
		// highlight would follow the recycled view.
		assertEquals(com.ixrorix.drivingassistant.R.drawable.sgcl_ex_bg, org.robolectric.Shadows.shadowOf(bg.getBackground()).getCreatedFromResId());
	}

	@Test
	public void quickHandlingKeepsTheMemoShowsTheNoticeAndOffersEvaluationAndHelp() throws Exception {
		driver.launch(Act_Sgcl_Flow.class, flow("快速处理"));
		driver.step("back");
		driver.step("tap:sgcl_flow_arrow_right");
		// The memo is saved into sg_lxfs on the case, and the case stays at sync state 0.
		driver.step("type:view_sgcl06_memo_text=苏A12345 张三 13700000000");
		driver.step("tap:view_sgcl06_btn");
		ArrayList<String[]> rows = AppDatabase.queryRows(driver.app(), "select sg_lxfs, sg_sync_state from sg_main");
		assertEquals("苏A12345 张三 13700000000", rows.get(0)[0]);
		assertEquals("0", rows.get(0)[1]);
		driver.step("tap:sgcl_flow_arrow_right");
		driver.step("tap:sgcl_flow_arrow_right");
		driver.step("tap:view_sgcl05_notice");
		// The notice dialog's scene text must begin with the last_ninety string resource.
		String notice = ((TextView) driver.dialog().findViewById(com.ixrorix.drivingassistant.R.id.id5_scene)).getText().toString();
		assertTrue(notice.startsWith(driver.app().getString(com.ixrorix.drivingassistant.R.string.last_ninety)));
		driver.step("back");
		driver.step("tap:view_sgcl05_lipei");
		assertTrue(driver.current() instanceof Act_Evaluate);
		// Back from the evaluation screen to the wizard, whose call arrow is tapped next.
		driver.step("tap:part_top_text_left");
		driver.step("tap:sgcl_flow_arrow_oncall");
		// online help passes through Act_cs_main into the chat
		assertTrue(driver.current() instanceof com.ixrorix.drivingassistant.easemob.Act_easemob_chat);
	}
}
