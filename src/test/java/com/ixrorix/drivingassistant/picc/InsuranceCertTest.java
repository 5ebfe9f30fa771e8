/*
 * Drives the certificate-upload screen reached from a saved quote, and the policy-image download,
 * against the server replacement that AppHost.prepare starts before each test. Each test gets its
 * quote through PiccSession, which signs in and posts the quote directly. It then taps through the
 * screens with ScreenDriver and checks the toasts, the current activity and the certificate files
 * written.
 */
package com.ixrorix.drivingassistant.picc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The certificates of a quote: four photos uploaded from the page's "上传证件" (J7). */
@RunWith(RobolectricTestRunner.class)
public class InsuranceCertTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		AppHost.prepare(null, null);
	}

	@Test
	public void fourPhotosAreUploadedForTheQuote() throws Exception {
		PiccSession.openHome(driver);
		PiccSession.quote(driver);
		driver.step("tap:上传证件");
		assertTrue(driver.current() instanceof Act_ins_cert);
		// The pending toasts are drained first, so the next call returns only those raised by the
		// upload tap.
		driver.newToasts();
		driver.step("tap:上传");
		assertEquals("[请添加身份证(正)]", driver.newToasts().toString());
		for (int i = 0; i < 4; i++) {
			PiccSession.photo(driver, "Linear_photo@" + (i + 1));
		}
		driver.step("tap:上传");
		driver.waitMs(3000);
		assertTrue(driver.current() instanceof Act_picc_web);
		assertTrue(PiccSession.page(driver).contains("重新上传证件"));
	}

	@Test
	public void aGalleryAnswerWithoutAPictureIsReported() throws Exception {
		PiccSession.openHome(driver);
		PiccSession.quote(driver);
		driver.step("tap:上传证件");
		driver.step("tap:Linear_photo@1");
		driver.step("pick:从相册选择");
		driver.step("back");
		// a gallery that answers OK without naming a picture
		((Act_ins_cert) driver.current()).onActivityResult(2, Activity.RESULT_OK, new Intent());
		driver.waitMs(1000);
		assertTrue(driver.newToasts().contains("图片处理失败"));
		assertTrue(driver.current() instanceof Act_ins_cert);
	}

	@Test
	public void policyImagesAreDownloadedIntoTheCertificates() throws Exception {
		PiccSession.openHome(driver);
		PiccSession.paidOnServer(driver, PiccSession.quote(driver));
		driver.step("tap:下载保单");
		driver.waitMs(3000);
		assertTrue(driver.current() instanceof com.ixrorix.drivingassistant.uc.Act_uc_Certificate);
		assertTrue(FileUtils.getCertificateFile(driver.app(), "4").length() > 0);
		assertTrue(FileUtils.getCertificateFile(driver.app(), "5").length() > 0);
	}

	@Test
	public void policyImagesThatCannotBeHadSayDownloadFailed() throws Exception {
		PiccSession.openHome(driver);
		String cxid = PiccSession.quote(driver);
		// Both policy URLs are built from the base URL by swapping /v2_1/ for /Upload/policy/ and
		// adding this unpaid quote's cxid. The test expects both downloads to fail.
		String url = System.getProperty("drivingassistant.baseUrl").replace("/v2_1/", "/Upload/policy/") + cxid;
		PiccSession.bridge(driver).js("get_ins_pic", "{\"jqx\":\"" + url + "_jqx.png\",\"syx\":\"" + url + "_syx.png\"}");
		driver.waitMs(3000);
		assertTrue(driver.current() instanceof Act_picc_web);
		assertTrue(driver.newToasts().contains("下载文件失败"));
	}
}
