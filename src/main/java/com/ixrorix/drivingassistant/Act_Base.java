/*
 * Base activity for the app's screens. Its onCreate locks portrait orientation, removes the title
 * bar and sets up analytics, then caches the application object, device id, loading dialog, screen
 * size and a custom toast, and finally registers the activity in a static list. onDestroy removes
 * the activity from that list, and exitApp finishes every activity still in it before ending the
 * process. Resume and pause report page start and end to MobclickAgent. Subclasses call
 * super.onCreate before setContentView, which the title-bar request needs.
 */
package com.ixrorix.drivingassistant;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.cui.LoadingSpinnerDialog;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * 所有activity的基类
 * 
 * @ClassName: Act_Base
 * 
 */
public class Act_Base extends FragmentActivity implements View.OnClickListener {

	/**
	 * Static and raw-typed, so one list is shared by every screen. It holds activities between
	 * their onCreate and onDestroy.
	 */
	public static LinkedList activityStack = new LinkedList();// 保存所有activity

	public DrivingassistantApp app;// 全局变量

	public LoadingSpinnerDialog loadingDialog;// 加载数据对话框

	/**
	 * Filled by initScreenSize during onCreate and zero before then. Subclasses pass screenWidth
	 * to adapters and dialogs.
	 */
	public int screenWidth, screenHeight;// 以像素为单位

	public String deviceId;

	/**
	 * The field is private and constant, so every subclass reports its page under this same name.
	 */
	private final String pageName = "Act_Base";

	public Toast toast;
	public TextView toastText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置屏幕方向为竖向：
	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		app = (DrivingassistantApp) this.getApplicationContext();
		deviceId = DeviceInfo.getDeviceUuid(this);
		initAnalytics();
		loadingDialog = new LoadingSpinnerDialog(this);
		initScreenSize();
		initToast();
		// The activity is registered only after all of its setup steps have run.
		activityStack.add(this);
	}
	
	private void initAnalytics(){
		// requestWindowFeature only works before any content view is set, so it must stay in this
		// onCreate path and run ahead of the subclass's setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		MobclickAgent.setDebugMode(true);
		//屏蔽页面统计功能
		MobclickAgent.openActivityDurationTrack(false);
		//在线更新配置
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
        // 设置session连续时间，设置两次启动应用之间相隔时间小于此值时认定是同一次session，否则是不同的session，单位毫秒
		MobclickAgent.setSessionContinueMillis(30L);
	}
	
	public void trackEvent(String valueId,String valueLabel){
		MobclickAgent.onEvent(this,valueId,valueLabel);
	}

	/**
	 * A single Toast with a custom layout is built once per activity and reused by showToast. The
	 * layout must contain mytoast_text.
	 */
	private void initToast() {
		LayoutInflater inflater = getLayoutInflater();
		View toastView = inflater.inflate(R.layout.toast, null);
		toast = new Toast(this);
		toast.setView(toastView);
		toastText = (TextView) toastView.findViewById(R.id.mytoast_text);
	}

	/**
	 * Requires initToast to have run in onCreate, otherwise toastText is null. Each call replaces
	 * the text of the same Toast before showing it.
	 */
	public final void showToast(String msg) {
		toastText.setText(msg);
		toast.show();
	}

	/**
	 * Resolves the string resource, then delegates to the String overload.
	 */
	public final void showToast(int resId) {
		showToast(getString(resId));
	}
	
	private void initScreenSize() {
		// 通过DisplayMetrics 来获取屏幕的具体参数，然后在获取是它的长与宽。
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;// 手机分辨率, 宽度(以像素为单位)
		screenHeight = metrics.heightPixels;// 手机分辨率, 高度(以像素为单位)
	}

	protected void onDestroy() {
		super.onDestroy();
		// Removes this exact instance, so exitApp no longer finishes an activity that is already
		// destroyed.
		activityStack.remove(this);
	}

	/**
	 * Calls finish on each registered activity, empties the list, then ends the process with exit
	 * status 0.
	 */
	public static void exitApp() {
		// 关闭所有Activity
		for (Object activity : activityStack) {
			((Activity) activity).finish();
		}
		activityStack.clear();
		// 销毁进程！
		System.exit(0);
	}

	/**
	 * An empty handler, so subclasses that ignore clicks still satisfy View.OnClickListener.
	 * Screens that handle clicks override it.
	 */
	@Override
	public void onClick(View view) {}
	
	@Override
	public void onResume() {
		super.onResume();
		//页面开始计数
		MobclickAgent.onPageStart(pageName); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	public void onPause() {
		super.onPause();
		// 停止界面计数;
		MobclickAgent.onPageEnd(pageName);
		//加入Activity生命周期的统计
		MobclickAgent.onPause(this);
	}

	/**
	 * Does nothing when the current layout has no part_top_text_title view.
	 */
	public void setTitleText(String s) {
		TextView titleText = (TextView) findViewById(R.id.part_top_text_title);
		if (titleText != null) {
			titleText.setText(s);
		}
	}
	
}
