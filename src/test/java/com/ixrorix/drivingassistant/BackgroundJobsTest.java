/*
 * Runs the app in Robolectric against a freshly started local server with a fixed device position
 * and checks its background work. The checks cover the position reaching the server, a due
 * accident reminder becoming exactly one notification, a connectivity broadcast starting
 * MyService, push binding and push taps, and crash reports. Most tests launch the splash screen
 * and then wait, and the server's state is read through reflection.
 */
package com.ixrorix.drivingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ixrorix.drivingassistant.data.CrashHandler;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.push.BaiduPushMessageReceiver;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What runs behind the main screen: location upload, accident reminder, the system-broadcast receiver, push, crash report. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	/**
	 * Each test gets a new driver, because JUnit creates a new instance for every test method.
	 */
	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		// Runs before each test, so every test meets a fresh server and the same Nanjing position.
		AppHost.prepare(null, "32.04,118.78,江苏省,南京市,玄武区,南京市玄武区中山路1号");
	}

	void splash() {
		// Marks the run as not the first one before the splash screen starts.
		PrefsUtil.put(driver.app(), "isFirstRun", "no");
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
	}

	/**
	 * Returns the server's live device map through reflection rather than a copy, so callers see
	 * later uploads and lock the map while iterating.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Map<String, Object>> serverDevices() throws Exception {
		java.lang.reflect.Field api = appserver.Server.class.getDeclaredField("api");
		api.setAccessible(true);
		Object a = api.get(null);
		java.lang.reflect.Field devices = a.getClass().getDeclaredField("devices");
		devices.setAccessible(true);
		return (Map<String, Map<String, Object>>) devices.get(a);
	}

	@Test
	public void locatedPositionIsUploaded() throws Exception {
		splash();
		driver.waitMs(5000);
		boolean found = false;
		synchronized (serverDevices()) {
			for (Map<String, Object> d : serverDevices().values()) {
				// The position given in prepare is expected as "lat,lon", and the province and
				// city are expected with their 省 and 市 suffixes dropped and joined by a dash: 江苏省
				// and 南京市 give 江苏-南京.
				found |= "32.04,118.78".equals(d.get("u_zb")) && "江苏-南京".equals(d.get("u_city"));
			}
		}
		// The failure message is the map's text, which shows what did arrive.
		assertTrue(serverDevices().toString(), found);
	}

	@Test
	public void dueAccidentReminderIsNotified() throws Exception {
		splash();
		// a reminder due this minute (and one for the next, should the minute turn meanwhile)
		AppDatabase.saveRemind(driver.app(), "sg1", StringUtils.getCurrentTime(), "中山路", 3);
		// Formatted to the minute: at 10:59:30 this gives the 11:00 reminder, so one of the two is
		// due whichever minute the check falls in.
		String next = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 60000));
		AppDatabase.saveRemind(driver.app(), "sg2", next, "中山路", 3);
		driver.waitMs(4000);
		NotificationManager nm = (NotificationManager) driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification's custom view is inflated so its text can be read.
		assertTrue(driver.texts(n.contentView.apply(driver.app(), null)).contains("你有未处理的历史事故，还有'3个小时到期"));
		// the app opened again starts the reminder service again: still one poll, so no second notice
		splash();
		driver.waitMs(4000);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void networkChangeStartsTheServiceWhenSyncIsOn() {
		PrefsUtil.put(driver.app(), "isSys", 1);
		PrefsUtil.put(driver.app(), "isNetStatus", 2);
		// Sync is on and the stored network status is 2 before the broadcast is sent.
		driver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast before the started services are read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(driver.app()).getNextStartedService();
		assertNotNull(started);
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void pushBindIsStoredAndTappedNoticeOpensItsPage() {
		BaiduPushMessageReceiver receiver = new BaiduPushMessageReceiver();
		receiver.onBind(driver.app(), 0, "app1", "user1", "chan1", "req1");
		// The default "-" keeps a missing value apart from any real id.
		assertEquals("chan1", PrefsUtil.get(driver.app(), "baidu_push_channelId", "-"));
		// AppHost.base is set by prepare, because this test starts the local server.
		String url = AppHost.base + "res/html/gywm.html";
		AppHost.start(driver);
		android.app.Activity main = driver.current();
		// Cleared so the checks below see only what the push started.
		driver.log.clear();
		// the app is in front: the page opens at once, without the splash
		driver.step("push:" + url);
		assertTrue(String.valueOf(driver.current()), driver.current() instanceof Act_Web);
		assertEquals(url, driver.current().getIntent().getStringExtra("url"));
		assertFalse(driver.log.toString(), driver.log.toString().contains("Act_Splash"));
		driver.step("back");
		assertSame(main, driver.current());
		// the person goes to the home screen: the app's task stays in the list, its process leaves the front
		driver.stack.get(driver.stack.size() - 1).pause().stop();
		// Reporting the app's process as cached makes the app look as if it were no longer in
		// front.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(driver.app().getPackageName(), android.os.Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) driver.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		driver.step("push:" + url);
		assertTrue(driver.log.toString(), driver.log.toString().contains("started Act_Splash"));
	}

	/** A thread of the app fails with this message. */
	static void crash(final String message) throws InterruptedException {
		// join returns only after the thread and its uncaught-exception handler have finished, so
		// the caller can check the handler's result at once.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException(message);
			}
		});
		t.start();
		t.join();
	}

	@Test
	public void crashWritesItsReport() throws Exception {
		splash();
		crash("boom in test");
		driver.waitMs(500);
		File report = FileUtils.getLogFile(driver.app(), "error");
		assertTrue(report.exists());
		assertTrue(new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("boom in test"));
	}

	@Test
	public void crashWhoseReportCannotBeWrittenGoesToThePlatformsHandler() throws Exception {
		final List<Throwable> platform = new ArrayList<Throwable>();
		// The platform's handler is replaced by a recorder before the crash handler is set up, and
		// the finally block restores it so later tests keep the original.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				platform.add(e);
			}
		});
		try {
			CrashHandler.getInstance().init(driver.app());
			// the log folder cannot hold the report: a file stands in its place
			File log = FileUtils.getLogFile(driver.app(), "error").getParentFile();
			// Deleting the folder and creating a plain file at its path leaves no directory for
			// the report.
			FileUtils.deleteRecursively(log.getPath(), true);
			assertTrue(log.createNewFile());
			crash("boom unwritten");
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Exactly one throwable, the test's own, must reach the recorded handler.
		assertEquals(1, platform.size());
		assertEquals("boom unwritten", platform.get(0).getMessage());
	}
}
