/*
 * Drives the user-centre entries that need no sign-in: version check, about page, feedback and
 * settings. Each test opens the user centre through UcSession. It then checks what the screens and
 * toasts show, what lands in the appconfig table and the prefs, and what the local server records
 * through appserver.Server's feedback and device lookups.
 */
package com.ixrorix.drivingassistant.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Web;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user centre's version check, about page, feedback and settings, as a person uses them. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	ScreenDriver driver = new ScreenDriver();
	UcSession uc;

	@Before
	public void server() throws Exception {
		uc = new UcSession(driver, AppHost.prepare(null, "32.04,118.78,江苏省,南京市,玄武区,南京市玄武区中山路1号"));
	}

	String config(String item) {
		// Returns the first itemvalue stored under the given item name in appconfig.
		return AppDatabase.queryFirstValue(driver.app(), "select itemvalue from appconfig where itemname = '" + item + "'");
	}

	@Test
	public void anOlderInstallIsOfferedTheNewVersionWhoseUnsignedDownloadIsNotInstalled() throws Exception {
		// the phone has 2.0 installed; update.txt offers 2.1
		shadowOf(driver.app().getPackageManager()).getInternalMutablePackageInfo(driver.app().getPackageName()).versionName = "2.0";
		uc.openUserCentre();
		driver.step("tap:linear_bb");
		// Polls up to 25 times, 200 ms apart, so it waits at most about 5 seconds for the update
		// dialog.
		for (int i = 0; i < 25 && driver.dialog() == null; i++) {
			driver.waitMs(200);
		}
		assertTrue(driver.texts(driver.dialog().getWindow().getDecorView()).contains("软件版本更新"));
		driver.step("tap:立即更新");
		driver.waitMs(2000);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("正在下载新版本", ((TextView) progress.findViewById(R.id.my_progress_title)).getText().toString());
		// The download reached at least 99 percent, and the progress dialog closed afterwards.
		assertTrue(((ProgressBar) progress.findViewById(R.id.my_progress_update)).getProgress() >= 99);
		assertFalse(progress.isShowing());
		// the download is the build's unsigned package: the app's own check refuses it and removes it
		assertFalse(FileUtils.getUpdateFile(driver.app(), "DrivingAssistant.apk").exists());
		assertNull(shadowOf(driver.app()).getNextStartedActivity());
		assertTrue(driver.current() instanceof Act_uc_main);
	}

	@Test
	public void theInstalledVersionIsTheLatestButAnUnreachableServerSaysNothing() {
		uc.openUserCentre();
		driver.newToasts();
		driver.step("tap:linear_bb");
		driver.waitMs(1500);
		// With the default installed version there is nothing newer, so only the toast shows.
		assertEquals("[当前为最新版本]", driver.newToasts().toString());
		assertNull(driver.dialog());
		// Once the server is stopped, the same tap shows no toast at all.
		appserver.Server.stop();
		driver.step("tap:linear_bb");
		driver.waitMs(1500);
		assertEquals("[]", driver.newToasts().toString());
	}

	@Test
	public void aboutUsOpensTheAboutPage() {
		uc.openUserCentre();
		driver.step("tap:linear_aboutUs");
		assertTrue(driver.current() instanceof Act_Web);
		assertTrue(shadowOf((WebView) driver.find("act_web_body")).getLastLoadedUrl().endsWith("res/html/gywm.html"));
	}

	@Test
	public void feedbackNeedsTextAndReachesTheServer() {
		uc.openUserCentre();
		driver.step("tap:linear_privacy");
		driver.newToasts();
		driver.step("tap:btn_finish");
		// Empty content is refused with a toast before anything is sent.
		assertEquals("[请输入反馈内容]", driver.newToasts().toString());
		driver.step("type:ed_content=地图打不开");
		driver.step("tap:btn_finish");
		driver.waitMs(1000);
		assertTrue(driver.newToasts().contains("提交成功，感谢您的反馈"));
		assertTrue(driver.current() instanceof Act_uc_main);
		Map<String, Object> fb = appserver.Server.feedback().get(0);
		assertEquals("软件问题反馈", fb.get("fb_type"));
		assertEquals("地图打不开", fb.get("fb_data"));
		// With no contact entered, the server receives "-" as the contact field.
		assertEquals("-", fb.get("fb_lxfs"));
	}

	@Test
	public void settingsAreKeptAndSentOnLeaving() {
		uc.openUserCentre();
		driver.step("tap:linear_disclaimer");
		assertTrue(driver.find("Linear_condition_TB").isShown());
		assertEquals("每日8:00-每日22:00", ((TextView) driver.find("setting_time")).getText().toString());
		// Switching sync off hides the condition rows below it.
		driver.step("slide:switch_isTB=left");
		assertFalse(driver.current().findViewById(com.ixrorix.drivingassistant.R.id.Linear_condition_TB).isShown());
		driver.step("slide:switchButton=left");
		driver.step("tap:setting_time");
		// One item above the centre moves the start hour to 21 while the end stays 7, which reads
		// 每日21:00-次日7:00.
		uc.tapWheel("wheel_left", -1);
		driver.step("tap:确定");
		assertEquals("每日21:00-次日7:00", ((TextView) driver.find("setting_time")).getText().toString());
		// Both switches turned off are stored as "-1", and the time range is stored as start and
		// end hours joined by a dash.
		assertEquals("-1", config("sync_state"));
		assertEquals("-1", config("push_set"));
		assertEquals("21-7", config("push_time"));
		// MyService sends the push settings it finds in the prefs
		assertEquals("-1", PrefsUtil.get(driver.app(), "device01", ""));
		assertEquals("21-7", PrefsUtil.get(driver.app(), "device02", ""));
		driver.step("back");
		driver.waitMs(1000);
		assertTrue(driver.current() instanceof Act_uc_main);
		Map<String, Object> device = appserver.Server.device(DeviceInfo.getDeviceUuid(driver.app()));
		assertEquals("-1", device.get("u_push_allow"));
		assertEquals("21-7", device.get("u_push_time"));
		// The device record carries the first two fields of the string given to AppHost.prepare.
		assertEquals("32.04,118.78", device.get("u_zb"));
	}

	@Test
	public void backOnTheSettingsClosesThemAtOnce() {
		uc.openUserCentre();
		driver.step("tap:linear_disclaimer");
		Activity settings = driver.current();
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A single back press finishes the settings screen at once, without waiting for the save
		// on leaving.
		assertTrue(settings.isFinishing());
	}
}
