/*
 * Drives the 行车宝典 screen and the Act_Web_ListView it opens through ScreenDriver, as a person
 * would, after start resets the static database field and initialises both databases. Each test
 * polls with waitFor until an expected text shows. It then checks the tabs, the keyword grid,
 * search, the grid adapter's handling of a reused cell, and the result list's refresh and load
 * more.
 */
package com.ixrorix.drivingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.model.InfoItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 行车宝典 and the result list it opens (Act_Web_ListView). */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void start() throws Exception {
		AppHost.prepare(null, null);
		// The static field is cleared before the two init calls, so each test starts from what
		// initDatabase and initUserDatabase set up rather than from a handle left by an earlier
		// test.
		CarDataDao.database = null;
		FileUtils.initDatabase(driver.app());
		FileUtils.initUserDatabase(driver.app());
	}

	/**
	 * Polls at most 100 times at 200 ms, so about 20 s, or longer while waitMs extends itself for
	 * busy app threads. It returns quietly on timeout and leaves the next assertion to fail.
	 */
	void waitFor(String text) {
		for (int i = 0; i < 100 && !screen().contains(text); i++) {
			driver.waitMs(200);
		}
	}

	/**
	 * Collects the texts of every visible TextView in the current window in tree order. An empty
	 * EditText adds its hint in brackets.
	 */
	List<String> screen() {
		return driver.texts(driver.current().getWindow().getDecorView());
	}

	String title() {
		return ((TextView) driver.find("part_top_text_title")).getText().toString();
	}

	@Test
	public void tabsKeywordGridAndSearchOpenResultLists() {
		driver.launch(Act_Emergency_knowledge.class, new Intent());
		waitFor("发生事故后的第一件事");
		assertTrue(screen().toString(), screen().containsAll(List.of("行车宝典", "事故处理", "故障排查", "急救常识", "发生事故后的第一件事")));
		// The search button is expected to stay GONE while the field is empty and to become
		// VISIBLE once text is typed further down.
		assertEquals(View.GONE, driver.current().findViewById(com.ixrorix.drivingassistant.R.id.search).getVisibility());

		driver.step("tap:急救常识");
		waitFor("事故现场止血方法");
		assertTrue(screen().contains("心肺复苏的基本步骤"));

		driver.step("tap:故障排查");
		waitFor("爆胎");
		assertTrue(screen().containsAll(List.of("爆胎", "刹车", "水温", "电瓶", "异响", "启动")));
		driver.step("tap:爆胎");
		// The tap already waits 300 ms inside step. The extra wait gives the driver time to follow
		// the started Act_Web_ListView onto its stack before the type check.
		driver.waitMs(300);
		assertTrue(driver.current() instanceof Act_Web_ListView);
		waitFor("高速爆胎怎么办");
		assertEquals("爆胎", title());
		driver.step("back");
		assertTrue(driver.current() instanceof Act_Emergency_knowledge);

		driver.step("type:search_edit=刹车");
		assertEquals(View.VISIBLE, driver.find("search").getVisibility());
		driver.step("tap:search");
		assertTrue(driver.current() instanceof Act_Web_ListView);
		waitFor("刹车变软或失灵的应急处理");
		assertEquals("刹车", title());
	}

	@Test
	public void aGridCellReusedForAKeywordWithoutPictureShowsThePlaceholder() {
		driver.launch(Act_Emergency_knowledge.class, new Intent());
		waitFor("发生事故后的第一件事");
		driver.step("tap:故障排查");
		waitFor("爆胎");
		Act_Emergency_knowledge screen = (Act_Emergency_knowledge) driver.current();
		GridView grid = (GridView) driver.find("gridview");
		View cell = grid.getChildAt(0);
		ImageView picture = (ImageView) cell.findViewById(R.id.gridview_emergental_knowledge_item_img);
		// Waits up to 50 × 200 ms for the first cell's picture to move off the loading_false
		// placeholder. The next assertion fails if it never does.
		for (int i = 0; i < 50 && shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.loading_false; i++) {
			driver.waitMs(200);
		}
		assertNotEquals(R.drawable.loading_false, shadowOf(picture.getDrawable()).getCreatedFromResId());
		InfoItem none = new InfoItem();
		none.setTitle("其他");
		// Appends an item with no picture and asks the adapter for its view, passing the already
		// used first cell as convertView. This shows whether a reused cell keeps the earlier
		// picture.
		screen.itemList.add(none);
		screen.gridAdapter.getView(screen.itemList.size() - 1, cell, grid);
		assertEquals(R.drawable.loading_false, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void resultListRefreshesAndLoadsMore() {
		Intent intent = new Intent(driver.app(), Act_Web_ListView.class);
		intent.putExtra("title", "保养");
		intent.putExtra("code", 2);
		driver.launch(Act_Web_ListView.class, intent);
		waitFor("机油保养周期怎么定");
		ListView list = (ListView) driver.find("xlistview");
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The ListView wraps its adapter for header and footer views, so counts are read from the
		// wrapped adapter and cover the data rows only.
		assertEquals(20, adapter.getWrappedAdapter().getCount());

		// Load more should add 3 rows to the first page of 20. The pull down then brings the list
		// back to the first page alone.
		Pull.up(driver, list);
		assertEquals(23, adapter.getWrappedAdapter().getCount());

		Pull.down(driver, list);
		assertEquals(20, adapter.getWrappedAdapter().getCount());
		assertTrue(screen().contains("机油保养周期怎么定"));
	}
}
