/*
 * Tests the 行车资讯 screen, which start launches after resetting both databases, waiting until the
 * first category's headline shows. The helpers read the window's visible texts, the ListView, and
 * the row count of its wrapped adapter, which leaves out header views. One test checks the tabs,
 * the headline and rows, a refresh, and opening articles. The other loads more on a second tab,
 * then switches city and expects that city's first page.
 */
package com.ixrorix.drivingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ixrorix.drivingassistant.cui.XListView;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.database.CarDataDao;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 行车资讯: tabs, headline and rows of a category, refresh, load more, another city, opening an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void start() throws Exception {
		AppHost.prepare(null, null);
		CarDataDao.database = null;
		FileUtils.initDatabase(driver.app());
		FileUtils.initUserDatabase(driver.app());
		driver.launch(Act_Message_of_Driving.class, new Intent());
		waitFor("新版机动车驾驶证电子化全国推行");
	}

	void waitFor(String text) {
		// Up to 100 polls of 200 ms. It returns without failing, so a timeout shows up in the next
		// assertion.
		for (int i = 0; i < 100 && !screen().contains(text); i++) {
			driver.waitMs(200);
		}
	}

	int rows() {
		// The XListView wraps its adapter for its header views, so the wrapped count is the number
		// of news rows alone.
		return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
	}

	List<String> screen() {
		return driver.texts(driver.current().getWindow().getDecorView());
	}

	XListView list() {
		return (XListView) driver.find("act_message_of_driving_listview");
	}

	@Test
	public void categoryShowsHeadlineAndRowsAndOpensTheArticle() {
		List<String> texts = screen();
		assertTrue(texts.toString(), texts.containsAll(List.of("热点资讯", "用车养车", "车友分享", "交通法规", "全国")));
		assertTrue(texts.contains("新版机动车驾驶证电子化全国推行"));
		assertTrue(texts.contains("假期高速免费通行，这些路段容易拥堵"));
		// A row shows its read and comment counts in this form, with two spaces between them.
		assertTrue(texts.contains("阅读 860  评论 0"));

		Pull.down(driver, list());
		assertTrue(screen().contains("假期高速免费通行，这些路段容易拥堵"));

		driver.step("tap:假期高速免费通行，这些路段容易拥堵");
		driver.waitMs(500);
		Act_Web_Review review = (Act_Web_Review) driver.current();
		WebView web = (WebView) driver.find("act_web_body");
		// Row 102 and headline 101 each open a new Act_Web_Review whose WebView loads
		// info/web_newsinfo followed by the article id.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("info/web_newsinfo/102"));

		driver.step("back");
		driver.step("tap:新版机动车驾驶证电子化全国推行");
		driver.waitMs(500);
		assertTrue(driver.current() != review && driver.current() instanceof Act_Web_Review);
		web = (WebView) driver.find("act_web_body");
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("info/web_newsinfo/101"));
	}

	@Test
	public void anotherTabLoadsMoreAndAnotherCityStartsAtItsFirstPage() {
		driver.step("tap:用车养车");
		waitFor("轮胎多久换一次？看这三个指标");
		assertTrue(screen().contains("轮胎多久换一次？看这三个指标"));
		// The tab's first page holds 19 rows, and one load more adds 5, giving 24.
		assertEquals(19, rows());

		Pull.up(driver, list());
		assertEquals(24, rows());
		// After load more, either the headline text still shows or the list still carries its two
		// header views.
		assertTrue(screen().contains("轮胎多久换一次？看这三个指标") || list().getHeaderViewsCount() == 2);

		driver.step("tap:act_message_of_driving_changecity");
		assertTrue(driver.current() instanceof Act_City);
		driver.step("pick:南京");
		waitFor("南京");
		// The extra second gives the new city's first page time to replace the old rows before
		// they are counted.
		driver.waitMs(1000);
		assertTrue(driver.current() instanceof Act_Message_of_Driving);
		assertEquals("南京", ((TextView) driver.find("text_city_name")).getText().toString());
		// the new city's first page: headline and 19 rows, not the old rows with a later page
		assertEquals(19, rows());
		assertEquals(2, list().getHeaderViewsCount());
	}
}
