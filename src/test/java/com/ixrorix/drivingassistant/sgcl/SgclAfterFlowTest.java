/*
 * Checks the after-accident part of a stored case. @Before finishes one case through the accident
 * wizard, reads its sg_id from sg_main, and opens its record from the history. Both tests
 * therefore start on that record's detail screen. One test picks the injury procedure, walks its
 * steps and the claim-material list, and expects the record to list the payout step. The other
 * stores two contacts under the case and expects the chosen one's number to be dialled.
 */
package com.ixrorix.drivingassistant.sgcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3-J5: the after-accident procedure of a stored case, its claim items and a contact to call. */
@RunWith(RobolectricTestRunner.class)
public class SgclAfterFlowTest {

	ScreenDriver driver = new ScreenDriver();
	String sgid;

	@Before
	public void storedCase() throws Exception {
		AppHost.prepare(null, "32.04,118.78,南京,南京市,玄武区,南京市玄武区中山路1号");
		// Clears the cached database handles and copies the shipped files, so the case table is
		// empty before the wizard opens it.
		SgclFiles.copy(driver.app());
		Intent i = new Intent(driver.app(), Act_Sgcl_Flow.class);
		i.putExtra("city", "南京");
		i.putExtra("type", "有人伤亡");
		driver.launch(Act_Sgcl_Flow.class, i);
		driver.step("back");
		SgclFiles.finish(driver);
		// After the copy, only the case just finished is in sg_main, so row 0 holds its id.
		sgid = ((String[]) AppDatabase.queryRows(driver.app(), "select sg_id from sg_main").get(0))[0];
		driver.launch(Act_Sgcl_Hostory.class, new Intent(driver.app(), Act_Sgcl_Hostory.class));
		driver.step("back");
		// Picking the finished entry in the history list opens that case's detail.
		driver.step("pick:已完成");
		assertTrue(driver.current() instanceof Act_Sgcl_Hostory_Detail);
	}

	@Test
	public void injuryProcedureIsChosenWalkedAndListedOnTheRecord() throws Exception {
		driver.step("tap:hostory_child_after");
		driver.step("tap:有人伤亡");
		assertTrue(driver.current() instanceof Act_SgclAfter_Flow);
		// The chosen procedure is stored on the case as hurtAccident as soon as it is picked,
		// before any step is walked.
		assertEquals("hurtAccident", AppDatabase.getAfterSgType(driver.app(), sgid));
		// Three arrows bring the procedure to the step where the claim-material entry can be
		// picked.
		for (int i = 0; i < 3; i++) {
			driver.step("tap:sgcl_after_arrow_right");
		}
		driver.step("pick:理赔所需材料");
		assertTrue(driver.current() instanceof Act_SgclAfter_FlowList);
		driver.step("tap:part_top_text_left");
		driver.step("tap:sgcl_after_arrow_right");
		// Done on the last step of the list returns to the record, which now shows the payout
		// step.
		driver.step("tap:sgcl_after_done");
		assertTrue(driver.current() instanceof Act_Sgcl_Hostory_Detail);
		assertTrue(driver.texts(driver.current().getWindow().getDecorView()).contains("领取赔款"));
	}

	@Test
	public void otherPartyIsPickedFromTheCaseContactsAndDialled() throws Exception {
		// Contacts are saved straight under the case id, so the contact screen has two rows to
		// choose from.
		AppDatabase.saveLinkman(driver.app(), sgid, "李四", "13900000002", "");
		AppDatabase.saveLinkman(driver.app(), sgid, "王五", "13900000003", "");
		driver.step("tap:hostory_child_after");
		driver.step("tap:有人伤亡");
		driver.step("tap:sgcl_after_call");
		// The popup's second button opens the case's contact list, as the next check requires.
		driver.step("tap:popup_view02_btn02");
		assertTrue(driver.current() instanceof Act_Sgcl_AfterContact);
		// the row's own click listener takes the tap and dials
		driver.step("pick:王五");
		assertTrue(driver.describe("dial").contains("tel:13900000003"));
	}
}
