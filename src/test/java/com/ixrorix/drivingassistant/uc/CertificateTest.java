/*
 * Drives the certificates screen end to end under Robolectric. The test starts the app, reaches
 * the screen from the main menu, and acts on list rows fetched by position through card. The photo
 * flow runs in a fixed order: expand a card, ask for its photo, let the driver answer the camera
 * request, then check the full and cut files, the thumbnail, the view intent and the deletion.
 */
package com.ixrorix.drivingassistant.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.FileUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** My certificates (Act_uc_Certificate) from the main screen's menu: six cards, a photo into one, open it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own driver.
	 */
	ScreenDriver driver = new ScreenDriver();
	UcSession uc;

	@Before
	public void server() throws Exception {
		// Runs before each test, ahead of the AppHost.start call in the test body.
		uc = new UcSession(driver, AppHost.prepare(null, "32.04,118.78,江苏省,南京市,玄武区,南京市玄武区中山路1号"));
	}

	View card(int n) {
		// getChildAt indexes laid-out child views, not adapter items, so n is the nth card only
		// while the list sits at its top.
		return ((ListView) driver.find("listView1")).getChildAt(n);
	}

	@Test
	public void aPhotoTakenIntoTheDrivingLicenceCardOpensAndIsDeleted() throws Exception {
		AppHost.start(driver);
		driver.step("tap:mian_top_menu");
		driver.step("tap:main_menu_certificate");
		driver.waitMs(500);
		assertTrue(driver.current() instanceof Act_uc_Certificate);
		assertEquals(6, ((ListView) driver.find("listView1")).getCount());
		// card 2 is the driving licence: open it, then take its photo
		card(2).findViewById(R.id.Linear_click).performClick();
		driver.waitMs(300);
		assertTrue(card(2).findViewById(R.id.image_content).isShown());
		card(2).findViewById(R.id.Linear_photo).performClick();
		driver.waitMs(100);
		// The file name comes from the card's position, 2, which is also the key passed to
		// FileUtils below.
		assertTrue(driver.otherAppRequest().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT).toString().endsWith("Certificate/2.jpg"));
		driver.step("answer");
		driver.waitMs(1500);
		File photo = FileUtils.getCertificateFile(driver.app(), "2");
		File cut = FileUtils.getCertificateCutFile(driver.app(), "2");
		assertTrue(photo.exists() && cut.exists());
		ImageView content = (ImageView) card(2).findViewById(R.id.image_content);
		assertTrue(content.isShown());
		// Expanding card 2 leaves card 1 collapsed.
		assertFalse(card(1).findViewById(R.id.image_content).isShown());
		// the card's picture is the thumbnail of the new photo, not the placeholder
		assertEquals(android.graphics.drawable.BitmapDrawable.class, content.getDrawable().getClass());
		assertFalse(shadowOf(content.getDrawable()).getCreatedFromResId() == R.drawable.icon_dibu);
		content.performClick();
		Intent view = shadowOf(driver.current()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The viewer gets the full photo, not the cut copy.
		assertEquals("file://" + photo.getPath(), view.getData().toString());
		card(2).findViewById(R.id.Linear_delete).performClick();
		driver.waitMs(500);
		assertFalse(photo.exists() || cut.exists());
		// Drains earlier toasts, so the next call holds only the toast from the tap below.
		driver.newToasts();
		card(2).findViewById(R.id.image_content).performClick();
		assertEquals("[你还没有相关图片,请先拍照]", driver.newToasts().toString());
	}
}
