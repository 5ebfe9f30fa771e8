package com.ixrorix.drivingassistant.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.ixrorix.drivingassistant.Act_Splash;
import com.ixrorix.drivingassistant.Act_main;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.easemob.Act_easemob_chat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online help from the main screen: the chat account is made (or reused) and the person chats with customer service. */
@RunWith(RobolectricTestRunner.class)
public class OnlineHelpTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		AppHost.prepare(null, null);
		EMChatManager.getInstance().resetAccounts();
	}

	@Test
	public void personChatsWithCustomerService() {
		PrefsUtil.put(driver.app(), "isFirstRun", "no");
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
		driver.waitMs(3500);
		assertTrue(driver.current() instanceof Act_main);
		driver.step("tap:act_main_online");
		driver.waitMs(500);
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof Act_easemob_chat);
		assertEquals("customers", driver.current().getIntent().getStringExtra("userId"));
		driver.step("type:et_sendmessage=我的车被追尾了");
		driver.step("tap:btn_send");
		driver.step("tap:btn_send");
		driver.step("type:et_sendmessage=在三环路上");
		driver.step("tap:btn_send");
		assertEquals(java.util.Arrays.asList("我的车被追尾了", "在三环路上"), driver.texts(driver.find("list")));
		// back on the main screen, a second visit logs in with the account made the first time: one chat screen,
		// which shows the conversation sent through the chat SDK
		driver.step("back");
		assertTrue(driver.current() instanceof Act_main);
		driver.step("tap:act_main_online");
		driver.waitMs(500);
		assertTrue(driver.current() instanceof Act_easemob_chat);
		assertEquals("customers", driver.current().getIntent().getStringExtra("userId"));
		assertEquals(java.util.Arrays.asList("我的车被追尾了", "在三环路上"), driver.texts(driver.find("list")));
		driver.step("back");
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof Act_main);
	}
}
