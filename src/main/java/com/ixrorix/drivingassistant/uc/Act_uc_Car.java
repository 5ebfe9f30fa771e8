/*
 * Shows car brands read from the database in an expandable list and hands the chosen car back to
 * the calling screen as the "car" result extra. loadCars shows the loading dialog, reads the
 * brands, starts CarListRefreshThread with this activity and sets up the list view; setListeners
 * then attaches the group-expand and child-click listeners. The back key and the top-left button
 * both end the screen through returnCar with an empty string.
 */
package com.ixrorix.drivingassistant.uc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.CarListAdapter;
import com.ixrorix.drivingassistant.database.CarDataDao;

import java.util.ArrayList;

/**
 * 个人中心-选择车型
 * 
 */
public class Act_uc_Car extends Act_Base {

	ExpandableListView carListView;
	CarListAdapter carAdapter;
	Intent carIntent;
	/**
	 * Replaced by CarDataDao.getCarBrands in loadCars; the empty list only exists until then.
	 */
	ArrayList cars = new ArrayList();
	private TextView titleText;
	Handler handler = new CarRefreshHandler(this);
	
	// --------------------
	// 初始化，加载视图
	// --------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cartype_select);
		trackEvent("op_page","个人中心-车型选择界面");
		loadCars();
		setListeners();
	}

	// 初始化
	private void loadCars() {
		// Shown before the database read and the thread start; no code in this class dismisses it.
		loadingDialog.show();
		cars = CarDataDao.getCarBrands(this);// 从数据库读取车辆品牌
		new CarListRefreshThread(this).start();
		titleText = (TextView) findViewById(R.id.part_top_text_title);
		titleText.setText("汽车列表");
		carListView = (ExpandableListView) findViewById(R.id.act_cartype_select_listview);
		carListView.setGroupIndicator(null);//不显示伸展箭头
	}
	
	/**
	 * Must run after loadCars, which assigns carListView. Called earlier, these calls would
	 * fail on a null list view.
	 */
	private void setListeners() {
		carListView.setOnGroupExpandListener(new CarGroupExpandListener(this));
		carListView.setOnChildClickListener(new CarChildClickListener(this));
	}

	// --------------------
	// 交互控制
	// --------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left:
			returnCar("");
			break;
		default:
			break;
		}
	}
	
	public void returnCar(String car){
		// The caller gets RESULT_OK with the "car" extra even when car is the empty string used
		// for leaving without a choice.
		carIntent =  new Intent();
		carIntent.putExtra("car", car);
		setResult(RESULT_OK, carIntent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉返回键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			returnCar("");
		}
		// Returns false for every key without calling the superclass, so the event is reported as
		// not handled.
		return false;
	}
}
