/*
 * Driving-guide screen that also acts as the Runnable for its own worker threads. With loadMode 0
 * the worker fetches the category list from shiguClassUrl. With loadMode 1 it fetches items for
 * categoryCode, using a separate endpoint for category 9. Results are stored in fields, and the
 * worker posts message code 0 (nothing found), 1 (data ready) or 2 (no network) to
 * EmergencyHandler. initCategoryTabs rebuilds the tab strip from categoryList and must run on the
 * UI thread after a mode-0 load. The search button opens Act_Web_ListView with the typed text and
 * the current category code.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.adapter.DrivingInfoAdapter;
import com.ixrorix.drivingassistant.adapter.EmergencyAdapter;
import com.ixrorix.drivingassistant.model.NewsCategory;
import com.ixrorix.drivingassistant.cui.XListView;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.AppUtil;

import java.util.ArrayList;

/**
 * 驾车宝典
 * 
 * @ClassName: Act_Emergency_knowledge
 * 
 */
public class Act_Emergency_knowledge extends Act_Base implements Runnable {

	private TextView titleView;
	/**
	 * Resolved once from app.cityName when the views are set up, then passed to each news-page
	 * fetch.
	 */
	private int cityId;
	ArrayList<NewsCategory> categoryList;
	/**
	 * loadMode 0 loads categories and 1 loads items. categoryCode stays 0 until tabs are built.
	 * itemCount is the size of the last non-empty item fetch.
	 */
	int itemCount, pageOffset = 0, categoryCode = 0, loadKind = 2, loadMode = 0;
	ArrayList itemList;
	private EditText searchEdit;
	private LinearLayout categoryContainer;
	Button searchButton;
	GridView gridView;
	XListView listView;
	DrivingInfoAdapter listAdapter;		
	EmergencyAdapter gridAdapter;

	/**
	 * Created during construction. The worker thread reports to it only through the message codes
	 * 0, 1 and 2 sent in run.
	 */
	Handler handler = new EmergencyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_emergental_knowledge);
		trackEvent("op_page","行车宝典界面");
		initViews();
		startLoading();
	}

	private void initViews() {
		cityId = CarDataDao.getCityId(this, app.cityName);
		titleView = (TextView) findViewById(R.id.part_top_text_title);
		titleView.setText("行车宝典");
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchButton = (Button) findViewById(R.id.search);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		categoryContainer = (LinearLayout) findViewById(R.id.act_message_of_driving_addview);
		
		listView = (XListView) findViewById(R.id.xlistview);
		gridView = (GridView) findViewById(R.id.gridview);
		listAdapter = new DrivingInfoAdapter(this, screenWidth);
		// Pull-to-refresh is turned off. List events go to EmergencyRefreshListener.
		listView.setPullEnabled(false);
		listView.setListViewListener(new EmergencyRefreshListener(this));
	}
	
	/**
	 * Clears and refills the tab strip, one inflated web_text view per category. categoryCode is
	 * reset to the first category's code. If the list is empty the loop body never runs and
	 * categoryCode keeps its old value.
	 */
	final void initCategoryTabs() {
		categoryContainer.removeAllViews();
		for (int i = 0; i < categoryList.size(); i++) {
			//初始化
			categoryCode = categoryList.get(0).getCode();
			
			// 加载一个view
			View view = LayoutInflater.from(this).inflate(R.layout.web_text,
					null);
			ImageView image = (ImageView) view.findViewById(R.id.imageView1);
			TextView text = (TextView) view.findViewById(R.id.textView1);
			// Tab 0 starts highlighted in orange and the others use the plain title color,
			// matching categoryCode being set to the first category.
			if (i == 0) {
				image.setImageResource(R.drawable.line_orange);
				text.setTextColor(getResources().getColor(R.color.orange));
			} else {
				image.setImageResource(R.drawable.line_white);
				text.setTextColor(getResources().getColor(R.color.word_title));
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			view.setLayoutParams(lp);
			text.setText(categoryList.get(i).getName());
			// The view id equals the list index, so a click handler can map the id straight back
			// to categoryList.get(id).
			view.setId(i);
			view.setOnClickListener(new EmergencyTabClickListener(this));

			// 把加载好的界面，添加到分类栏
			categoryContainer.addView(view);
		}
	}

	@Override
	public void run() {
		// 判断当前的用户是否授权
		if (!AppUtil.isNetworkAvailable(this)) {
			// No network means code 2 is sent and no fetch is attempted in either mode.
			handler.sendEmptyMessage(2);
			return;
		}

		switch (loadMode) {
		case 0:
			categoryList = ApiClient.fetchTipList(this,
					AppUtil.shiguClassUrl);
			// An empty category list reports code 0 and leaves the tabs untouched.
			if (categoryList.size() == 0) {
				handler.sendEmptyMessage(0);
				return;
			}
			handler.sendEmptyMessage(1);
			break;
		case 1:
			// 分类 9 使用单独的接口
			if (categoryCode == 9) {
				// Category 9 uses the keyword endpoint, which takes neither pageOffset nor cityId.
				itemList = ApiClient.fetchKeywords(this);
			} else {
				// The page size passed is always 20.
				itemList = ApiClient.fetchNewsPage(this,
						categoryCode, pageOffset, 20,
						cityId,"");
			}
			// A null or empty result reports code 0. Otherwise itemCount records how many items
			// this fetch returned, for example 20 for a full page.
			if (itemList != null && !itemList.isEmpty()) {
				itemCount = itemList.size();
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
				return;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 顶部栏左边按钮
		case R.id.part_top_text_left:
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			finish();
			break;
		// Opens the search list screen even when the text is empty, passing the currently selected
		// category code.
		case R.id.search:
			Intent intent = new Intent(this, Act_Web_ListView.class);
			intent.putExtra("title", searchEdit.getText().toString());
			intent.putExtra("code", categoryCode);
			this.startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Dismisses the loading dialog before the default back handling closes the screen, so
			// the dialog does not stay open.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy runs.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Shows the dialog, then runs run on a new thread with whatever loadMode is current; the first
	 * time it is 0, which loads categories.
	 */
	final void startLoading() {
		loadingDialog.show();
		new Thread(this).start();
	}

	final void loadMore() {
		// loadMode is never set back to 0, so any later startLoading call also fetches items
		// rather than categories.
		loadMode = 1;// 加载更多
		new Thread(this).start();
	}

}
