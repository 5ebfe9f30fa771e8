/*
 * Binds a new phone number with an SMS code. Tapping the time button checks the number, then
 * starts the countdown runnable on its own thread and a DetailBindThread to request the code.
 * Tapping finish reads the code and number, fetches the stored token and starts
 * DetailVerifyRunnable on another thread. handler is a DetailCodeHandler holding this activity,
 * and both the back key and returnTelphoto end the screen with a "telphoto" result.
 */
package com.ixrorix.drivingassistant.uc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;

/**
 * 个人中心-更换手机号界面
 */
public class Act_uc_detail extends Act_Base implements View.OnClickListener {

	/**
	 * The UI thread sets this to 60 before each countdown start and to 0 on the back button and on
	 * submit.
	 */
	int countdownSeconds = 60;
    Runnable countdownTask;
    Thread timerThread;
	Button timeButton;
	EditText phoneEdit;
	/**
	 * Taken from the "phone" extra; when empty or absent, the current-number line is hidden.
	 */
	String phone;
	String token;
	String newPhone; // 新手机
	String verifyCode;// 验证码
	// 验证码用途, sent as u_id of auth_bind_get_vcode
	final String verifyType = "bind";
	Intent resultIntent;
	TextView contentView;
	Handler handler = new DetailCodeHandler(this);

	private TextView titleText;
	private EditText codeEdit;
	private TextView titleContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_detail);
		
		phone = getIntent().getStringExtra("phone");
		initViews();
		trackEvent("op_control", "用户中心-短信验证界面");
	}

    @Override
    public void onResume() {
        super.onResume();
    }
    
	private void initViews() {
		titleText = (TextView) findViewById(R.id.part_top_text_title);
		titleText.setText(R.string.binding_phone);
		phoneEdit = (EditText) findViewById(R.id.ed_phone);
		codeEdit = (EditText) findViewById(R.id.ed_YZM);
		titleContent = (TextView) findViewById(R.id.tv_title_content);
		contentView = (TextView) findViewById(R.id.tv_content);
		timeButton = (Button) findViewById(R.id.btn_time);
		
		if (StringUtils.isEmpty(phone)) {
			titleContent.setVisibility(View.GONE);
		} else {
			titleContent.setVisibility(View.VISIBLE);			
			titleContent.setText(getString(R.string.now_binding_phone) + phone);
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(R.string.new_prompt);
		}
		
		// Created once and reused; each code request wraps it in a new Thread.
		countdownTask = new DetailCountdownRunnable(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 交互控制
		case R.id.part_top_text_left:
			countdownSeconds = 0;
			finish();
			break;
		case R.id.btn_time:
			trackEvent("op_control", "短信验证-获取验证码的点击");
			if (AppUtil.isNetworkAvailable(this))
			{
				// Accepts a trimmed input of exactly 11 characters starting with "1", such as
				// "12345678901"; the other characters are not checked for digits.
				if (phoneEdit.getText().toString().trim().length() == 11
						&& phoneEdit.getText().toString().trim().startsWith("1")) {
					countdownSeconds = 60;
					timerThread = new Thread(countdownTask);
					timerThread.start();
					new DetailBindThread(this).start();
				} else {
					showToast(R.string.true_phone);
				}
			} else {
				showToast(R.string.network_unavailable);
			}
			break;
		case R.id.btn_finish:
			trackEvent("op_control", "短信验证-绑定手机的点击");
			// Set to 0 before the inputs are checked, so it is zeroed even when an empty field
			// then stops the submit.
			countdownSeconds = 0;
			verifyCode = codeEdit.getText().toString().trim();
			newPhone = phoneEdit.getText().toString().trim();
			
			// 输入的内容为空，提示
			if (StringUtils.isEmpty(newPhone)) {
				showToast(R.string.null_phone);
				break;
			}

			if (StringUtils.isEmpty(verifyCode)) {
				showToast(R.string.null_YZM);
				break;
			}
			// The token is read from the database by deviceId on every submit, before the verify
			// runnable starts.
			token = AppDatabase.queryToken(this, deviceId);
			new Thread(new DetailVerifyRunnable(this)).start();
			break;
		default:
			break;
		}
	}

	// 传回手机号
	public void returnTelphoto(String telphoto) {
		// The caller gets RESULT_OK with the "telphoto" extra; the back key sends an empty string.
		resultIntent = new Intent();
		resultIntent.putExtra("telphoto", telphoto);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉返回键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			returnTelphoto("");
		}
		// Returns false for every key without calling the superclass, so the event is reported as
		// not handled.
		return false;
	}
}
