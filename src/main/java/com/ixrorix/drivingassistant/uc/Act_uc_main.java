/*
 * Shows the user-centre screen and adapts it to the local userinfo row whose uid equals deviceId.
 * refreshUserInfo reads nickname, token, avatar and user type on every onResume and again after
 * logout, and toggles the login prompt, name, avatars, logout button and password-change row to
 * match. The password-change and personal-details rows open their screens only when isLoggedIn
 * finds a token, and otherwise open the login screen. The update dot and version text come from
 * the "gxcode" and "gxresult" intent extras, and the version row starts a VersionCheckTask on a
 * new thread.
 */
package com.ixrorix.drivingassistant.uc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.Act_Web;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.cui.CircleImageView;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.AppDataPackage;

import java.util.ArrayList;

public class Act_uc_main extends Act_Base implements View.OnClickListener {

	String userType = "0";
	AppDataPackage versionInfo;
	Intent intent;
	private TextView titleText;
	private LinearLayout loginLayout;
	private LinearLayout imageLayout;
	private LinearLayout passwordLayout;
	private TextView versionText;
	private TextView nameText;
	private TextView passwordHintText;
	private CircleImageView faceImage;
	private ImageView redDot;
	private ImageView backgroundImage;
	private ImageView networkImage;
	private Button logoutButton;
	private String updateResult;
	private int updateCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_main);
		initViews();
		trackEvent("op_page", "用户中心-主界面");
	}

	private void initViews() {
		logoutButton = (Button) findViewById(R.id.btn_finish);
		networkImage = (ImageView) findViewById(R.id.image_network);
		backgroundImage = (ImageView) findViewById(R.id.imag_zzc);
		passwordLayout = (LinearLayout) findViewById(R.id.Linear_rapair_password);
		imageLayout = (LinearLayout) findViewById(R.id.Linear_image);
		// Multiplying before dividing keeps the 1080:653 ratio without losing precision. A
		// 1080-pixel-wide screen gives 653, and a 720-pixel one gives 470160 / 1080, which
		// truncates to 435.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenWidth * 653 / 1080);
		networkImage.setLayoutParams(params);
		imageLayout.setLayoutParams(params);
		backgroundImage.setLayoutParams(params);
		redDot = (ImageView)findViewById(R.id.image_red);
		// A code of 0 hides the dot and 1 shows it; any other value leaves whatever visibility the
		// layout declares.
		updateCode = getIntent().getIntExtra("gxcode", 0); 
		updateResult = getIntent().getStringExtra("gxresult");		
		if (0==updateCode) {
			redDot.setVisibility(View.GONE);
		}else if(1==updateCode){
			redDot.setVisibility(View.VISIBLE);
		}
		titleText = (TextView) findViewById(R.id.part_top_text_title);
		titleText.setText(getString(R.string.user_center));
		versionText = (TextView) findViewById(R.id.app_bbh);
		versionText .setText(updateResult);
		faceImage = (CircleImageView) findViewById(R.id.image_face);
		loginLayout = (LinearLayout) findViewById(R.id.Linear_login);
		nameText = (TextView) findViewById(R.id.tv_name);
		passwordHintText = (TextView) findViewById(R.id.tv_rapair_password);
	}

	/**
	 * Rows are String arrays; refreshUserInfo fills this list and onClick reads it through
	 * isLoggedIn.
	 */
	private ArrayList userRows;

	private void refreshUserInfo() {
		// The uid is matched against deviceId. Selected columns are nickname(0), token(1),
		// head_img(2), u_type(3), and the indices below depend on this order.
		userRows = AppDatabase.queryRows(this,"select nickname,token,head_img,u_type from userinfo  where uid = '" + deviceId+ "'");
		if (null != userRows && !userRows.isEmpty()) {
			String[] items = (String[]) userRows.get(0);
			// userType is replaced only when the column is non-empty, so an empty column keeps the
			// earlier value, starting at "0".
			if(!StringUtils.isEmpty(items[3])){
				userType = items[3];
			}
			if(userType.equals("1")){
				logoutButton.setVisibility(View.VISIBLE);
				passwordLayout.setClickable(true);
				passwordHintText.setText("");
				faceImage.setClickable(false);
			}else if(userType.equals("2")||userType.equals("3")||userType.equals("4")){	
				passwordLayout.setClickable(false);
				passwordHintText.setText(R.string.not_rapair_password);
				logoutButton.setVisibility(View.VISIBLE);
				faceImage.setClickable(false);
			}else{
				passwordLayout.setClickable(true);
				logoutButton.setVisibility(View.GONE);
				passwordHintText.setText("");
				faceImage.setClickable(true);
			}
			// An empty token counts as logged out even when a row exists, which is the same test
			// isLoggedIn applies.
			if (StringUtils.isEmpty(items[1])) {
				loginLayout.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.GONE);
			} else {
				loginLayout.setVisibility(View.GONE);
				nameText.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(items[0])) {
					nameText.setText(items[0]);
				} else {
					nameText.setText("未设置昵称");
				}
				if (!StringUtils.isEmpty(items[2])) {
				    // The same avatar URL feeds both the header background and the round face,
				    // each with its own placeholder.
				    ImageUtil.displayImage(items[2], networkImage,R.drawable.icon_user_zzc,0);
					ImageUtil.displayImage(items[2], faceImage,R.drawable.default_avater,0);
				} 
			}
		} else {
			// When there is no row, the default images are restored and logout is hidden. The
			// face's clickability is not touched here, which is why the logout click sets it
			// first.
			loginLayout.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.GONE);
			faceImage.setImageResource(R.drawable.default_avater);
			networkImage.setBackgroundResource(R.drawable.user_main_bg);
			networkImage.setImageResource(R.drawable.user_main_bg);
			passwordHintText.setText("");
			logoutButton.setVisibility(View.GONE);
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUserInfo();
	}

	/**
	 * rows must be non-null; an empty list, or a first row whose token column is empty, both mean
	 * logged out.
	 */
	public boolean isLoggedIn(ArrayList rows) {
		if (rows.size() == 0) {
			return false;
		}
		String[] items = (String[]) rows.get(0);
		if (StringUtils.isEmpty(items[1])) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Linear_rapair_password:// 修改密码的点击
			trackEvent("op_control", "用户中心-跳转修改密码界面的点击");
			if (isLoggedIn(userRows)) {
				intent = new Intent(Act_uc_main.this,Act_uc_repair_password.class);
			} else {
				intent = new Intent(Act_uc_main.this,Act_uc_login.class);
			}
			startActivity(intent);
			break;
		case R.id.btn_finish: // 注销的点击
			trackEvent("op_control", "用户中心-退出账号的点击");
			// The avatar is made clickable before logout because the empty-row branch of
			// refreshUserInfo never re-enables it.
			faceImage.setClickable(true);
			logout();
			break;
		case R.id.linear_detail:// 个人信息 的点击
			trackEvent("op_control", "用户中心-跳转个人信息界面的点击");
			if (isLoggedIn(userRows)) {
				intent = new Intent(Act_uc_main.this,Act_uc_detail_repair.class);
			} else {
				intent = new Intent(Act_uc_main.this,Act_uc_login.class);
			}
			startActivity(intent);
			break;
		case R.id.image_face: // 头像的点击
		// Both ids fall through to the same login-screen jump.
		case R.id.tv_login: // 登入的点击
			trackEvent("op_control", "用户中心-跳转登陆界面的点击");
			intent = new Intent(Act_uc_main.this, Act_uc_login.class);
			startActivity(intent);
			break;
		case R.id.part_top_text_left:
			finish();
			break;
		case R.id.linear_disclaimer://免责声明的点击
			trackEvent("op_control", "用户中心-跳转系统设置界面的点击");
			intent = new Intent(Act_uc_main.this, Act_uc_disclaimer.class);
			startActivity(intent);
			break;
			
		case R.id.linear_privacy:// 问题反馈 的点击
			trackEvent("op_control", "用户中心-跳转问题反馈界面的点击");
			intent = new Intent(Act_uc_main.this,Act_uc_submit_question.class);
			// Act_uc_submit_question reads this "type" extra into its questionType.
			intent.putExtra("type", getString(R.string.app_feedback));
			startActivity(intent);
			break;
			
		case R.id.linear_aboutUs:// 关于我们 的点击
			trackEvent("op_control", "用户中心-跳转关于我们界面的点击");
			intent = new Intent(Act_uc_main.this,Act_Web.class);
			intent.putExtra("url", AppUtil.aboutUsUrl);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
			     
		case R.id.linear_bb:// 版本信息  的点击
			trackEvent("op_control", "用户中心-获取版本号信息的点击");
			// Without a network the case breaks before any thread starts.
			if(!AppUtil.isNetworkAvailable(this)){
				showToast(R.string.network_unavailable);
				break;
			}
			// The update check runs off the UI thread; results arrive through versionHandler.
			new Thread(new VersionCheckTask(this)).start();
			break;

		default:
			break;
		}
	}

	private void logout() {
		showToast(R.string.logout_true);
		// The table is cleared first, so the following refresh finds no row and shows the
		// logged-out layout.
		AppDatabase.clearUserInfo(this);
		refreshUserInfo();
	}

	 Handler versionHandler = new VersionCheckHandler(this);
}
