package com.ixrorix.drivingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.JsonDataHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start as a phone runs it: splash, guide on a first run, main screen and its start-up chain with the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		// Each test starts from a freshly prepared host. The base address it returns is not needed
		// here.
		AppHost.prepare(null, null);
	}

	@Test
	public void firstRunShowsGuideThenMainScreen() throws Exception {
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
		// This gives the splash time to hand over to the guide. If it has not yet done so, the
		// check below fails.
		driver.waitMs(3000);
		assertTrue(driver.current() instanceof Act_Guide);
		// every shipped file is still there after the splash copied the next one
		for (String name : new String[] {"sgclAfter", "PICC", "CITY", "CAR_INFO"}) {
			assertTrue(name, com.ixrorix.drivingassistant.data.FileUtils.getLogFile(driver.app(), name).exists());
		}
		// the files kept in the app's cache (no external storage) stay the app's own
		Set<PosixFilePermission> rights = Files.getPosixFilePermissions(driver.app().getCacheDir().toPath());
		assertFalse(rights.toString(), rights.contains(PosixFilePermission.OTHERS_READ) || rights.contains(PosixFilePermission.OTHERS_WRITE));
		// Three left swipes reach the guide page that holds guide_view03_btn.
		driver.step("swipe:left");
		driver.step("swipe:left");
		driver.step("swipe:left");
		driver.step("tap:guide_view03_btn");
		assertTrue(driver.current() instanceof Act_main);
		assertEquals("行车助手", ((TextView) driver.find("mian_top_title")).getText().toString());
		assertEquals("全国", ((TextView) driver.find("mian_top_city")).getText().toString());
	}

	@Test
	public void startUpChainTakesTheServersDataFiles() throws Exception {
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
		driver.waitMs(3000);
		driver.step("swipe:left");
		driver.step("swipe:left");
		driver.step("swipe:left");
		driver.step("tap:guide_view03_btn");
		// the shipped files carry version 1, the server's version 2: steps 4 and 5 replace them
		String[] names = {"CITY", "CAR_INFO", "sgclAfter"};
		// Polls every 500 ms, at most 60 times (30 s), and watches only CAR_INFO. The loop below
		// then checks all three files, so a file replaced later than CAR_INFO fails there rather
		// than being waited for.
		for (int waited = 0; waited < 30000 && !version(names[1]).equals("2"); waited += 500) {
			driver.waitMs(500);
		}
		for (String name : names) {
			assertEquals(name, "2", version(name));
		}
	}

	@Test
	public void anUpdateArchiveWithFoldersIsUnpackedWhole() throws Exception {
		// the archive the start-up chain downloads (step 3) and unpacks into the databases folder
		File zip = FileUtils.getDbFile(driver.app(), "appinfo.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] {"img/", "img/city/nj.txt", "appinfo.db"}) {
				out.putNextEntry(new ZipEntry(name));
				// Folder entries get no bytes. Each file holds its own name, so reading it back
				// shows which entry landed at which path.
				out.write(name.endsWith("/") ? new byte[0] : name.getBytes("UTF-8"));
				out.closeEntry();
			}
		}
		String dir = FileUtils.getStorageDir(driver.app(), "db/databases/");
		FileUtils.unzip(zip, dir);
		// A file two folders deep only exists if unpacking created the folders inside the archive.
		assertEquals("img/city/nj.txt", new String(Files.readAllBytes(new File(dir, "img/city/nj.txt").toPath()), "UTF-8"));
		assertEquals("appinfo.db", new String(Files.readAllBytes(new File(dir, "appinfo.db").toPath()), "UTF-8"));
	}

	String version(String name) throws Exception {
		String text = JsonDataHelper.readFileText(driver.app(), name).trim();
		// An empty file gives "" instead of a JSON error, so the assertion names the file that is
		// missing its version.
		return text.isEmpty() ? "" : new JSONObject(text).getString("version");
	}
}
