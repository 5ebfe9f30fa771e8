/*
 * Lists insurers read from the database through CarDataDao and hands taps to a
 * BoxianItemClickListener holding this activity. initViews sets the title and finds the list view,
 * then loadInsurers builds the adapter and attaches it along with the click listener. The top-left
 * button only closes the screen.
 */
package com.ixrorix.drivingassistant.uc;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.InsuranceAdapter;
import com.ixrorix.drivingassistant.database.CarDataDao;

import java.util.ArrayList;

/**
 * 个人中心-选择保险
 * 
 */
public class Act_uc_boxian_list extends Act_Base {

	private TextView titleText;
	private ListView listView;
	private InsuranceAdapter insuranceAdapter;
	/**
	 * token is not assigned anywhere in this class.
	 */
	String token;
	/**
	 * Replaced in loadInsurers; the empty list only exists until then.
	 */
	ArrayList insuranceList = new ArrayList();

	// --------------------
	// 初始化，加载视图
	// --------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_insurance);
		initViews();		
		loadInsurers();
		trackEvent("op_page","个人中心-保险信息界面");
	}

	// 初始化
	private void initViews() {
		titleText = (TextView) findViewById(R.id.part_top_text_title);
		titleText.setText("保险列表");
		listView = (ListView) findViewById(R.id.act_insurance_listview);
	}

	// --------------------
	// 交互控制
	// --------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after initViews, because listView must already be assigned when the adapter is
	 * attached.
	 */
	private void loadInsurers() {
		insuranceList = CarDataDao.getInsurers(this);// 从数据库读取保险	
		// The third argument is a fifth of the screen width with integer division, so a 1080-wide
		// screen passes 216.
		insuranceAdapter = new InsuranceAdapter(this, insuranceList, screenWidth/5);
		listView.setAdapter(insuranceAdapter);
		listView.setOnItemClickListener(new BoxianItemClickListener(this));
	}
}
