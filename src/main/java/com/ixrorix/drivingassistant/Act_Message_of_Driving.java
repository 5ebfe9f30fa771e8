/*
 * Driving-news screen that works as the Runnable for its own loader threads. With loadMode 0 the
 * worker fetches categories from newsClassUrl. With loadMode 1 it fetches a page of news for
 * categoryCode, pageOffset and cityId. On the first page, an item flagged as top is copied into
 * the top* fields for the list header and removed from the list. The worker sends code 0 (nothing
 * found), 1 (data ready) or 2 (no network) to MessageOfDrivingHandler. The city row opens Act_City
 * for a result; when the city is accepted, news reloads from the first page.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.adapter.DrivingInfoAdapter;
import com.ixrorix.drivingassistant.model.NewsCategory;
import com.ixrorix.drivingassistant.model.InfoItem;
import com.ixrorix.drivingassistant.cui.XListView;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.AppUtil;

import java.util.ArrayList;

/**
 * 驾车资讯
 * 
 * @ClassName: Act_Message_of_Driving
 * 
 */
public class Act_Message_of_Driving extends Act_Base implements Runnable {
	private TextView titleView;
	TextView headerTextView,cityNameView;
	private LinearLayout listContainer;// 文章分类框
	LinearLayout cityChangeLayout;
	ArrayList<NewsCategory> categories;			
	/**
	 * pageOffset 0 means the first page. categoryCode becomes the first category's code once the
	 * tabs are built.
	 */
	int pageOffset = 0, categoryCode = 0,itemCount;
	XListView listView;// 驾车资讯列表
	View headerView;

	ImageView headerBg;

	DrivingInfoAdapter adapter;// 资讯列表的适配器

	int loadKind = 2;
	/**
	 * topFlag holds the top value of page 0's first item. topCommentable is -1 when page 0 has no
	 * top item.
	 */
	int loadMode = 0, topCommentable, topFlag;// 加载资讯的状况
	private int cityId;
	/**
	 * Header content taken from page 0. These fields are empty strings when there is no top item.
	 */
	String topPicture, topTitle, topUrl, topNewsId;
	ArrayList messages;

	Handler handler = new MessageOfDrivingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_message_of_driving);
		trackEvent("op_page","行车资讯界面");
		initViews();
		startLoading();
		initHeader();
	}

	/**
	 * Rebuilds the category strip. Each tab's view id is its index, tab 0 is highlighted, and
	 * categoryCode is reset to the first category's code.
	 */
	final void initCategoryTabs() {
		listContainer.removeAllViews();
		for (int i = 0; i < categories.size(); i++) {
			// 初始化
			categoryCode = categories.get(0).getCode();

			// 加载一个view
			View view = LayoutInflater.from(this).inflate(R.layout.web_text,
					null);
			ImageView image = (ImageView) view.findViewById(R.id.imageView1);
			TextView text = (TextView) view.findViewById(R.id.textView1);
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
			text.setText(categories.get(i).getName());
			view.setId(i);
			view.setOnClickListener(new MessageTabClickListener(this));

			// 把加载好的界面，添加到分类栏
			listContainer.addView(view);
		}
	}

	@Override
	public void run() {
		// 判断当前的用户是否授权
		if (!AppUtil.isNetworkAvailable(this)) {
			// No network means code 2 is sent and nothing is fetched.
			handler.sendEmptyMessage(2);
			return;
		}

		switch (loadMode) {
		case 0:
			categories = ApiClient.fetchTipList(this, AppUtil.newsClassUrl);
			if (categories.isEmpty()) {
				handler.sendEmptyMessage(0);
				return;
			}
			handler.sendEmptyMessage(1);
			break;
		case 1:
			messages = ApiClient.fetchNewsPage(this, categoryCode,
					pageOffset, 20, cityId, "");

			if (messages != null && !messages.isEmpty()) {
				// 整页（含头条）20 条时还有下一页
				itemCount = messages.size();
				// 第一页的第一条类型为1时，取出它的内容并从列表中移除；加载更多的页不改动头条
				InfoItem first = (InfoItem) messages.get(0);
				// topFlag is refreshed only on page 0, so pages loaded later keep the header found
				// on the first page.
				if (pageOffset == 0) {
					topFlag = first.getTop();
				}
				// Example: page 0 returns 20 items and the first has top 1. The header fields are
				// filled and the list shrinks to 19, while itemCount, counted before the removal,
				// stays 20.
				if (pageOffset == 0 && topFlag == 1) {
					topPicture = first.getPicture();
					topTitle = first.getTitle();
					topUrl = first.getUrl();
					topCommentable = first.getCommentable();
					topNewsId = first.getId();
					messages.remove(0);
				} else if (pageOffset == 0) {
					topPicture = "";
					topTitle = "";
					topUrl = "";
					topCommentable = -1;
					topNewsId = "";
				}
				handler.sendEmptyMessage(1);
			} else {
				// A null or empty page reports code 0.
				handler.sendEmptyMessage(0);
				return;
			}
			break;
		}

	}

	private void initViews() {
		cityNameView = (TextView) findViewById(R.id.text_city_name);
		cityChangeLayout = (LinearLayout) findViewById(R.id.act_message_of_driving_changecity);

		titleView = (TextView) findViewById(R.id.part_top_text_title);
		titleView.setText("行车资讯");
		
		// 文章分类列表
		listContainer = (LinearLayout) findViewById(R.id.act_message_of_driving_addview);
		// The city id is looked up by the city name in app state, and the same name is shown in
		// the city row.
		cityId = CarDataDao.getCityId(this, app.cityName);
		cityNameView.setText(app.cityName);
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
		case R.id.act_message_of_driving_changecity:
			Intent intent = new Intent(this, Act_City.class);
			// Request code 0 is the value onActivityResult matches for a city choice.
			startActivityForResult(intent, 0);
			break;
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {// 选择城市
			// Only result code 0, the value of Activity.RESULT_CANCELED, with non-null data is
			// acted on.
			if (resultCode == 0) {
				if (data == null) {
					return;
				}
				//得到用户选中的城市,判断是否存在
				if (!CarDataDao.hasCityFlow(this, app.cityName)) {
					//弹出确认窗口
					showCityDialog();
				} else {
					// Falls back to 0 when the result carries no "cityId" extra.
					cityId = data.getIntExtra("cityId", 0);
					// 新城市从第一页刷新
					pageOffset = 0;
					// loadMode is left unchanged. After loadMore has run it is 1, so this reload
					// fetches page 0 of the current category directly instead of categories.
					loadKind = 2;
					startLoading();
				}
			}
		}
	}

	/** 
	 * 弹出对话框确认框函数
	 */
	private void showCityDialog() {
		// Builds a confirm dialog from string resources, with a leave-message button and a cancel
		// button, sized from screenWidth.
		AppUtil.showConfirmDialog(this,
				getString(R.string.prompt),
				getString(R.string.feedback_text2),
				getString(R.string.leave_msg),
				getString(R.string.cancel), screenWidth);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Wires the header view's image and text, the list adapter, the list listener and the header
	 * click listener.
	 */
	private void initHeader(){
		headerView = getLayoutInflater().inflate(R.layout.listview_header, null);
		listView = (XListView) findViewById(R.id.act_message_of_driving_listview);

		headerBg = (ImageView) headerView.findViewById(R.id.listview_head_bg);
		headerTextView = (TextView) headerView.findViewById(R.id.listview_head_text);
		adapter = new DrivingInfoAdapter(this, screenWidth);	
		listView.setAdapter(adapter);

		listView.setListViewListener(new MessageRefreshListener(this));
		headerView.setOnClickListener(new MessageReviewClickListener(this));
	}

	/**
	 * Shows the dialog, then runs run on a new thread with the current loadMode.
	 */
	final void startLoading() {
		loadingDialog.show();
		new Thread(this).start();
	}

	final void loadMore() {
		// loadMode stays 1 from here on, so later loads all fetch news pages.
		loadMode = 1;// 加载更多
		new Thread(this).start();
	}
	
}
