package com.ixrorix.drivingassistant.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.ixrorix.drivingassistant.Act_Splash;
import com.ixrorix.drivingassistant.Act_main;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.easemob.Act_easemob_chat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Online help from the main screen: the chat account is made (or reused) and the person chats with customer service. */
@RunWith(RobolectricTestRunner.class)
public class OnlineHelpTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		AppHost.prepare(null, null);
		// Clears chat accounts left by an earlier test, so the first visit below has to create
		// one.
		EMChatManager.getInstance().resetAccounts();
	}

	@Test
	public void personChatsWithCustomerService() {
		// With isFirstRun set to "no", the splash goes straight to the main screen and skips the
		// guide.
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
		// The second tap finds the box empty, and the list check below shows it sends nothing.
		driver.step("tap:btn_send");
		driver.step("type:et_sendmessage=在三环路上");
		driver.step("tap:btn_send");
		assertEquals(java.util.Arrays.asList("我的车被追尾了", "在三环路上"), driver.texts(driver.find("list")));
		// the account's password is not its name (the device id), so knowing the name does not open it
		SharedPreferences account = driver.app().getSharedPreferences("easemob", Context.MODE_PRIVATE);
		assertNotEquals(account.getString("username", null), account.getString("password", null));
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

	/** The chat account can't be made for want of network: the person is told and the waiting screen closes. */
	@Test
	public void failedAccountCreationIsToldAndClosesTheScreen() throws Exception {
		Act_cs_main screen;
		// Holding this lock keeps the answer to the screen's own request from arriving while the
		// failure is simulated.
		synchronized (EMChatManager.getInstance()) {
			// the chat server has not yet answered the screen's own request
			screen = Robolectric.buildActivity(Act_cs_main.class).setup().get();
			// Error -1001 stands for no network, so account creation ends in failure rather than a
			// retry that succeeds.
			new AccountExistsRetryTask(new CreateAccountTask(screen, "u1", "p1"),
					new EaseMobException(-1001, "network unavailable"), "u1", "p1").run();
			assertTrue(screen.isFinishing());
			assertEquals("连接在线客服失败，请稍后重试", screen.toastText.getText().toString());
		}
		// Once the lock is released, the screen's pending request can finish. Waiting and draining
		// the main looper runs its callbacks in this test instead of in a later one.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
