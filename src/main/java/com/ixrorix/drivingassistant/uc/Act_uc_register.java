/*
 * Registers an account by phone: the user requests an SMS code, then enters a password twice and
 * submits. A code request checks the network and the phone format, restarts the countdown from 60
 * on a new thread running countdownTask, and starts RegisterVerifyThread. Submitting checks the
 * password length and equality, shows the loading dialog and starts RegisterSubmitThread with the
 * password. registerHandler and countdownHandler are both built with this activity.
 */
package com.ixrorix.drivingassistant.uc;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.Act_Web;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.model.ApiResult;

public class Act_uc_register extends Act_Base {
	EditText phoneEdit;
	EditText codeEdit;
	Button nextButton;
	private TextView titleText;
	private TextView proText;
	ApiResult apiResult;
	// 验证码用途, sent as u_id of auth_bind_get_vcode
	final String verifyType = "register";
	Handler registerHandler = new RegisterResultHandler(this);
	private EditText passwordEdit;
	private EditText passwordConfirmEdit;
	Thread countdownThread;
	private int countdownState = 1;
	int countdownSeconds = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_register);
		trackEvent("op_page", "用户中心-注册界面");
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.part_top_text_title);
		titleText.setText(R.string.register);
		phoneEdit = (EditText) findViewById(R.id.ed_phone);
		codeEdit = (EditText) findViewById(R.id.ed_YZM);
		passwordEdit = (EditText) findViewById(R.id.ed_password);
		proText = (TextView) findViewById(R.id.act_uc_register_pro);
		passwordConfirmEdit = (EditText) findViewById(R.id.ed_password1);
		nextButton = (Button) findViewById(R.id.button1);
		proText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// countdownTask must exist before the first code request, because every request wraps this
		// same runnable in a new Thread.
		countdownTask = new RegisterCountdownRunnable(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:// 获取短信验证码
			trackEvent("op_control", "注册界面-获取短信验证码的点击");
			if (!AppUtil.isNetworkAvailable(this)) {
				showToast(R.string.network_unavailable);
				return;
			}
			// 判断手机号码
			if (phoneEdit.getText().toString().trim().length() != 11
					|| !phoneEdit.getText().toString().trim().startsWith("1")) {
				showToast(R.string.true_phone);
				return;
			}
			// Resetting to 60 before the thread starts means each request begins from the full
			// count.
			countdownSeconds = 60;
			countdownThread = new Thread(countdownTask);
			countdownThread.start();
			new RegisterVerifyThread(this).start();
			break;
		case R.id.act_uc_register_pro:// 服务条款
			trackEvent("op_control", "用户中心-查看注册协议的点击");
			Intent intent = new Intent(this, Act_Web.class);
			intent.putExtra("url", AppUtil.yhzcxyUrl);
			startActivity(intent);
			break;
		case R.id.act_uc_register_btn:// 完成注册
			trackEvent("op_control", "注册界面-点击完成按钮");
			if (!AppUtil.isNetworkAvailable(this)) {
				showToast(R.string.network_unavailable);
				return;
			}
			String password = passwordEdit.getText().toString().trim();
			String passwordConfirm = passwordConfirmEdit.getText().toString()
					.trim();
			// Trimming comes first, so " abc123 " passes as six characters while "abc12" is
			// rejected. Both fields must pass before equality is checked.
			if (password.length() < 6 || passwordConfirm.length() < 6) {
				showToast(R.string.password_content);
				return;
			}
			if ((password.equals(passwordConfirm))) {
				loadingDialog.show();
				register(passwordConfirm);
			} else {
				showToast(R.string.the_same_password);
			}

			break;
		case R.id.part_top_text_left:// 返回
			// The countdown value shared with countdownTask is zeroed before the screen closes.
			countdownSeconds = 0;
			finish();
			break;
		default:
			break;
		}
	}

	private void register(String password) {
		new RegisterSubmitThread(this, password).start();
	}

	Runnable countdownTask;
	Handler countdownHandler = new RegisterCodeHandler(this);
}
