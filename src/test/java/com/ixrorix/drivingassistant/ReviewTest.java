/*
 * Tests an article screen opened as a row of category 3 would open it, through openArticle, after
 * resetting both databases. One test comments without a login and expects the login screen. One
 * registers a reader on the stub server, saves its token, posts two comments, and reads them back
 * over HTTP from the comment page's URL. One shares to three targets whose clients are missing and
 * expects an error toast for each, with the article staying on top.
 */
package com.ixrorix.drivingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.uc.Act_uc_login;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An article (Act_Web_Review) opened from a row of 车友分享: its comments, the comment list (Act_Web_PL), sharing. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	ScreenDriver driver = new ScreenDriver();
	String base;

	@Before
	public void start() throws Exception {
		base = AppHost.prepare(null, null);
		CarDataDao.database = null;
		FileUtils.initDatabase(driver.app());
		FileUtils.initUserDatabase(driver.app());
	}

	/** The article as a row of category 3 opens it (DrivingInfoAdapter's extras). */
	void openArticle(String id, String title, int comments) {
		Intent intent = new Intent(driver.app(), Act_Web_Review.class);
		intent.putExtra("news_id", id);
		intent.putExtra("news_title", title);
		// isLook carries the category. The pl_number count is what the top bar's right text shows,
		// 0 here.
		intent.putExtra("isLook", 3);
		intent.putExtra("pl_number", comments);
		driver.launch(Act_Web_Review.class, intent);
		// The wait lets the WebView's first load and any start-up work run before a test reads the
		// screen.
		driver.waitMs(300);
	}

	String get(String url) throws Exception {
		// Reads the whole response as UTF-8 text. An unreachable server throws, which fails the
		// test.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void commentWithoutLoginOpensTheLoginScreen() {
		openArticle("108", "自驾川西一周的用车心得", 0);
		// With no comments the counter reads 0. Sending with no stored token should lead to
		// Act_uc_login.
		assertEquals("0", ((TextView) driver.find("part_top_text_right")).getText().toString());
		driver.step("type:listitem_img_three_content=路况写得很详细");
		driver.step("tap:sendMessage_btn");
		assertTrue(driver.current() instanceof Act_uc_login);
	}

	@Test
	public void postedCommentsCountAndShowInTheCommentList() throws Exception {
		// Registers a reader of u_type 2 by UnionID. The token from the reply, saved into the user
		// row, stands for a logged-in reader.
		String token = new JSONObject(AppHost.post("{\"cmd\":\"auth_reg\",\"u_type\":\"2\",\"UnionID\":\"news-reader\",\"u_pwd\":\"x\"}")).getString("token");
		// Opens the user database before the save writes the token into it.
		AppDatabase.openDatabase(driver.app());
		AppDatabase.saveUserInfo(driver.app(), token, "token");

		openArticle("107", "第一次处理追尾事故的经历", 0);
		WebView web = (WebView) driver.find("act_web_body");
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("info/web_newsinfo/107"));
		driver.step("type:listitem_img_three_content=很有用的经验");
		driver.step("tap:sendMessage_btn");
		driver.waitMs(1000);
		assertTrue(driver.newToasts().contains("成功"));
		// A successful post is expected to raise the counter from 0 to 1.
		assertEquals("1", ((TextView) driver.find("part_top_text_right")).getText().toString());

		driver.step("tap:part_top_linear");
		assertTrue(driver.current() instanceof Act_Web_PL);
		driver.waitMs(300);
		web = (WebView) driver.find("act_web_body");
		String url = shadowOf(web).getLastLoadedUrl();
		// The comment list loads info/web_comments with the article id and category 3, and is
		// titled 用户分享.
		assertTrue(url, url.endsWith("info/web_comments/107,3"));
		assertEquals("用户分享", ((TextView) driver.find("part_top_text_title")).getText().toString());
		driver.step("type:listitem_img_three_content=同意楼上");
		driver.step("tap:sendMessage_btn");
		driver.waitMs(1000);
		assertTrue(driver.newToasts().contains("上传成功"));
		// After a successful upload, the comment field is expected to be empty again.
		assertEquals("", ((TextView) driver.find("listitem_img_three_content")).getText().toString());

		// Fetching the comment page directly checks that both comments reached the server, not
		// only the screen.
		String page = get(url);
		assertTrue(page.contains("很有用的经验") && page.contains("同意楼上"));
	}

	@Test
	public void sharingTheArticleReportsTheMissingClientAndKeepsIt() {
		openArticle("109", "新手上路的五个小建议", 0);
		Act_Web_Review review = (Act_Web_Review) driver.current();
		driver.step("tap:part_top_text_right_btn");
		assertTrue(driver.dialog() != null);
		// Each share target with its client missing should show its own error string. 新浪微博 shows
		// the general share_failed.
		driver.step("pick:QQ空间");
		assertTrue(driver.newToasts().contains(review.getString(R.string.qq_client_inavailable)));
		driver.step("pick:微信朋友圈");
		assertTrue(driver.newToasts().contains(review.getString(R.string.wechat_client_inavailable)));
		driver.step("pick:新浪微博");
		assertTrue(driver.newToasts().contains(review.getString(R.string.share_failed)));
		assertFalse(review.isFinishing());
		// After the failed shares, the same review screen stays on top and is not finishing.
		assertTrue(driver.current() == review);
	}
}
