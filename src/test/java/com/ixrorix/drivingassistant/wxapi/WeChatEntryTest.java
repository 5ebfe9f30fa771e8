/*
 * Two Robolectric tests drive WeChat's side of the integration from outside the app. The first
 * sends the app-refresh broadcast and then reads the SDK's registry of app ids. The second
 * launches WXEntryActivity twice: first with a command-type 4 intent that carries extInfo, then
 * with a command-type 3 intent. It checks the toast that the first launch shows and the screen
 * that the second launch leaves open.
 */
package com.ixrorix.drivingassistant.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixrorix.drivingassistant.Act_Splash;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.tencent.mm.sdk.openapi.WXApiImplV10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat's calls into the app, as the WeChat SDK stand-in makes them: its refresh broadcast and its messages. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

	/**
	 * JUnit creates a new test instance for each test method, so each test gets its own driver.
	 */
	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		AppHost.prepare(null, null);
	}

	@Test
	public void refreshBroadcastRegistersTheApp() {
		driver.app().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// The wait gives the broadcast time to be delivered and handled before the registry is
		// read.
		driver.waitMs(100);
		assertTrue(WXApiImplV10.getRegisteredAppIds().contains("YOUR_WECHAT_APP_ID"));
	}

	@Test
	public void shownMessageToastsItsDataAndAskedMessageOpensTheApp() {
		Intent show = new Intent(driver.app(), WXEntryActivity.class);
		show.putExtra("_wxapi_command_type", 4);
		show.putExtra("_wxappextendobject_extInfo", "news:101");
		driver.launch(WXEntryActivity.class, show);
		// The extInfo string from the intent must come back unchanged as the text of a new toast.
		assertTrue(driver.newToasts().contains("news:101"));

		Intent get = new Intent(driver.app(), WXEntryActivity.class);
		get.putExtra("_wxapi_command_type", 3);
		driver.launch(WXEntryActivity.class, get);
		// The failure message holds the current activity, so a failed run shows which screen
		// opened instead.
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof Act_Splash);
	}
}
