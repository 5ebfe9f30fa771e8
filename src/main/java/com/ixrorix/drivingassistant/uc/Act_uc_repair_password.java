/*
 * Changes the stored account's password. The old password, the new one and its confirmation must
 * each be at least six characters after trimming, and the new one must equal its confirmation. A
 * valid submit shows the loading dialog, reads the session token saved for deviceId and starts
 * RepairPasswordThread with both passwords and that token. resultHandler is built with this
 * activity.
 */
package com.ixrorix.drivingassistant.uc;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.ApiResult;

public class Act_uc_repair_password extends Act_Base {
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private TextView titleText;
	ApiResult apiResult;
	Handler resultHandler = new RepairPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_repair_password);
		trackEvent("op_page", "用户中心-修改密码界面");
		titleText = (TextView) findViewById(R.id.part_top_text_title);
		titleText.setText(R.string.repair_password);
		oldPasswordEdit = (EditText) findViewById(R.id.ed_password_old);
		newPasswordEdit = (EditText) findViewById(R.id.ed_password_new);
		confirmPasswordEdit = (EditText) findViewById(R.id.ed_password_new1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:// 完成啊
			trackEvent("op_control", "修改密码-提交修改密码的点击");
			String oldPassword = oldPasswordEdit.getText().toString().trim();
			String password = newPasswordEdit.getText().toString().trim();
			String passwordConfirm = confirmPasswordEdit.getText().toString().trim();
			// Old "123456", new "abcdef" and confirm "abcdeg" pass the length check but fail
			// equality. The old password is never compared with the new one.
			if (password.length() < 6 || passwordConfirm.length() < 6|| oldPassword.length() < 6) {
				showToast(R.string.password_content);
				return;
			}
			if ((password.equals(passwordConfirm))) {
				loadingDialog.show();
				submitPasswordChange(oldPassword, password);
			} else {
				showToast(R.string.the_same_password);
			}
			break;

		case R.id.part_top_text_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void submitPasswordChange(String oldPassword, String newPassword) {
		// The token is read when the user submits, so the thread gets whatever the database holds
		// for deviceId at that moment.
		String token = AppDatabase.queryToken(this, deviceId);
		new RepairPasswordThread(this, oldPassword,newPassword, token).start();
	}
}
