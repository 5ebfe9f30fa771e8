/*
 * Signs a user in either with a phone number and password or through Sina Weibo, WeChat or QQ via
 * ShareSDK. Each click stores a loginType code and checks connectivity. A password login is
 * validated and then runs on PasswordLoginThread behind the loading dialog. A third-party login
 * first makes all four login buttons unclickable, then asks the chosen platform for its user, with
 * the outcome going to authListener. run() sends the stored third-party identity to
 * ApiClient.registerAccount and forwards the returned code to resultHandler as the message what.
 */
package com.ixrorix.drivingassistant.uc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.ApiResult;
import com.ixrorix.drivingassistant.model.LoginData;

public class Act_uc_login extends Act_Base implements Runnable{
	LoginData loginData;
	ApiResult apiResult;
	private Button qqButton;
	private Button sinaButton;
	private Button wechatButton;
	private Button loginButton;
	private TextView titleView;
	private Intent intent;
	EditText phoneEdit;
	EditText passwordEdit;
	String sessionToken;
	String platformAvatar;
	String platformNickname;
	/**
	 * These default to "-" rather than null, and run() passes them to registerAccount as they
	 * stand.
	 */
	private String thirdPartyId = "-";
	private String thirdPartyName = "-";
	String unionId;
	int loginType;//登录类型，1：普通登录 2：新浪 3：微信 4：QQ

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_login);
		trackEvent("op_page", "登录界面");
		// ShareSDK must be initialised before any ShareSDK.getPlatform call, and onCreate does
		// that before any click can arrive.
		ShareSDK.initSDK(this);
		initViews();
	}

	private void initViews(){

		titleView = (TextView)findViewById(R.id.part_top_text_title);
		titleView.setText(R.string.log);
		phoneEdit = (EditText)findViewById(R.id.ed_username);
		passwordEdit = (EditText)findViewById(R.id.ed_password);
		qqButton = (Button) findViewById(R.id.login_qq);
		sinaButton = (Button) findViewById(R.id.login_sina);
		wechatButton = (Button) findViewById(R.id.login_wenxin);
		loginButton = (Button) findViewById(R.id.btn_login);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login://登录       
			trackEvent("op_control", "登录-滴滴叭叭登录的点击");
			// loginType is set before validation, so a rejected form still leaves it at 1.
			loginType = 1;
			if (validateInput()) {
				if (AppUtil.isNetworkAvailable(this)) {
					startLogin();
				} else {
					showToast(R.string.network_unavailable);
				}
			}
			break;
		case R.id.tv_forget_password://忘记密码
			trackEvent("op_control", "登录-进入忘记密码界面的点击");
			intent = new Intent(Act_uc_login.this,Act_uc_forget_password.class);
			startActivity(intent);
			break;
		case R.id.tv_register://注册
			trackEvent("op_control", "登录-进入注册界面的点击");
			intent = new Intent(Act_uc_login.this,Act_uc_register.class);
			startActivity(intent);
			break;
		case R.id.login_wenxin://微信
			trackEvent("op_control", "登录-微信登录的点击");
			loginType = 3;
			if (AppUtil.isNetworkAvailable(this)) {
				// The buttons stay unclickable while authorization is in progress, and any
				// argument other than 1 makes them clickable again.
				setButtonsClickable(1);
				loginWithWechat();
			} else {
				showToast(R.string.network_unavailable);
			}
			break;
		case R.id.login_qq://QQ
			trackEvent("op_control", "登录-QQ登录的点击");
			loginType = 4;
			if (AppUtil.isNetworkAvailable(this)) {
				setButtonsClickable(1);
				loginWithQQ();
			} else {
				showToast(R.string.network_unavailable);
			}
			break;
		case R.id.login_sina://新浪微博
			trackEvent("op_control", "登录-新浪登录的点击");
			loginType = 2;
			if (AppUtil.isNetworkAvailable(this)) {
				setButtonsClickable(1);
				loginWithSina();
			} else {
				showToast(R.string.network_unavailable);
			}
			break;
		case R.id.part_top_text_left://返回
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks stop at the first failure and show only that toast. "13800000000" with a non-empty
	 * password passes; "23800000000" or a ten-digit number fails the phone check. The password
	 * only has to be non-empty after trimming.
	 */
	public boolean validateInput(){
		boolean correct = false;
			String phone =  phoneEdit.getText().toString().trim();
			String password =  passwordEdit.getText().toString().trim();

			if(StringUtils.isEmpty(phone)){
				showToast(R.string.null_phone);
			}
			else if(phone.length() != 11 || !phone.startsWith("1")){
				showToast(R.string.true_phone);
			}
			else if(StringUtils.isEmpty(password)){
				showToast(R.string.password_content);
			}
			else{
				correct = true;
			}
		return correct;
	}

	public void setButtonsClickable(int type){
		if(type==1){
			sinaButton.setClickable(false);
			qqButton.setClickable(false);
			wechatButton.setClickable(false);
			loginButton.setClickable(false);
		}else{
			sinaButton.setClickable(true);
			qqButton.setClickable(true);
			wechatButton.setClickable(true);
			loginButton.setClickable(true);
		}
	}

	private void startLogin(){
		// The dialog is shown here; dismissLoading() closes it only when it exists and is showing.
		loadingDialog.show();
		new PasswordLoginThread(this).start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private PlatformActionListener authListener = new PlatformAuthListener(this);

	private void loginWithSina() {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		SinaWeibo sinaWeibo = new SinaWeibo(this);
		
		// The SSO flag depends on whether the Weibo client is installed on the device; loginWithQQ
		// does the same for QQ.
		if(sinaWeibo.isClientValid()){
			sina.SSOSetting(false);
		}else{
			sina.SSOSetting(true);
		}
		
		authorize(sina);
	}
	
	private void loginWithQQ(){
		Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
		QQ qq = new QQ(this);
		
		if(qq.isClientValid()){
			qqPlatform.SSOSetting(false);
		}else{
			qqPlatform.SSOSetting(true);
		}
		
		authorize(qqPlatform);
	}
	
	private void loginWithWechat(){
		// WeChat is authorized without any SSO setting.
		Platform webChat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(webChat);
	}

	private void authorize(Platform plat) {
		showToast(R.string.authorize_begin);
		// Discarding an existing authorization makes the user authorize again on every login
		// instead of reusing a stored account.
		if (plat.isValid()) {
			plat.removeAccount();
		}
		plat.setPlatformActionListener(authListener); // 设置分享事件回调
		// showUser(null) requests the authorized account's own profile, and the result or failure
		// reaches authListener.
		plat.showUser(null);
	}

	Handler messageHandler = new LoginResultHandler(this);

	@Override
	public void run() {
		// The literal "UnionID" goes first, followed by the identity fields set earlier. The
		// Handler delivers the code on the thread that created it, which is the activity's thread,
		// since it was created during construction.
		apiResult = ApiClient.registerAccount("UnionID", unionId, loginType, thirdPartyId, thirdPartyName);
		resultHandler.sendEmptyMessage(apiResult.getCode());
	}
	
	void loadUserInfo(){
		new UserInfoLoadThread(this).start();
	}
	
	public void dismissLoading(){
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * "90" gives "90后"; null, "" and "0" give an empty string.
	 */
	public String appendSuffix(String age) {
		String suffix = "";
		if (age != null && !age.equals("") && !age.equals("0")) {
			suffix = age + "后";
		}
		return suffix;
	}
	
	Handler resultHandler = new LoginSuccessHandler(this);
}
