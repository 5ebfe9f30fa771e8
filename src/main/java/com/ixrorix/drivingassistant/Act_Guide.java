/*
 * First-run guide built as a four-page ViewPager. Four layouts are inflated into guidePages in
 * display order and shown through GuidePagerAdapter, starting at the first page. The enter button
 * lives inside the fourth page and is wired to GuideEnterClickListener.
 */
package com.ixrorix.drivingassistant;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动向导页
 * 
 * @ClassName: Act_Guide
 * 
 */
public class Act_Guide extends Act_Base {
	private View guidePage1;
	private View guidePage2;
	private View guidePage3;
	private View guidePage4;
	/**
	 * List index equals page position, 0 through 3.
	 */
	List<View> guidePages;
	private ViewPager pager;
	private Button startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide);
		initPages();
		trackEvent("op_page","启动向导界面");
	}

	private void initPages() {//加载页面和样式
		pager = (ViewPager) findViewById(R.id.act_guide_viewpager);
		guidePage1 = getLayoutInflater()
				.inflate(R.layout.guide_view01, null);
		guidePage2 = this.getLayoutInflater()
				.inflate(R.layout.guide_view02, null);
		guidePage3 = this.getLayoutInflater()
				.inflate(R.layout.guide_view03, null);
		guidePage4 = this.getLayoutInflater()
				.inflate(R.layout.guide_view04, null);
		guidePages = new ArrayList<View>();
		guidePages.add(0, guidePage1);
		guidePages.add(1, guidePage2);
		guidePages.add(2, guidePage3);
		guidePages.add(3, guidePage4);

		// 初始化按钮
		startButton = (Button) guidePage4.findViewById(R.id.guide_view03_btn);
		startButton.setOnClickListener(new GuideEnterClickListener(this));
		
		initPager();
	}
	
	private void initPager(){
		pager.setAdapter(new GuidePagerAdapter(this)); //加载界面样式
		// Starts on page 0 so the guide always opens at its first page.
		pager.setCurrentItem(0); //显示第一个界面
	}
	
}
