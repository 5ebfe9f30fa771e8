/*
 * Collects a feedback message and contact text and submits them in the background. The "type"
 * extra, which the user centre fills with its feedback label, is kept in questionType. On submit
 * the network is checked and an empty message is rejected. Then the loading dialog is shown, the
 * token for deviceId is stored in a field, and QuestionSubmitThread starts with this activity.
 */
package com.ixrorix.drivingassistant.uc;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.ApiResult;

public class Act_uc_submit_question extends Act_Base {
	EditText contentEdit;
	EditText contactEdit;
	ApiResult apiResult;
	private TextView titleText;
	String questionType;
	String token;
	Handler submitHandler = new QuestionSubmitHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_submit_question);
		trackEvent("op_page", "用户中心-问题反馈");
		contentEdit = (EditText) findViewById(R.id.ed_content);
		contactEdit = (EditText) findViewById(R.id.ed_contact);
		titleText = (TextView) findViewById(R.id.part_top_text_title);
		titleText.setText(R.string.userinfo_Privacy);
		questionType = getIntent().getStringExtra("type");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:// 提交
			trackEvent("op_control", "问题反馈-问题反馈的提交");
			if (!AppUtil.isNetworkAvailable(this)) {
				showToast(R.string.network_unavailable);
				return;
			}
			String content = contentEdit.getText().toString().trim();
			// Because of the trim, a whitespace-only message counts as empty.
			if (null == content || content.equals("")) {
				showToast(R.string.submit_content);
				return;
			}
			loadingDialog.show();
			submitQuestion();
			break;

		case R.id.part_top_text_left:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	private void submitQuestion() {
		// The token must be stored in the field before the thread starts, because the thread
		// receives only this activity.
		token = AppDatabase.queryToken(this, deviceId);
		new QuestionSubmitThread(this).start();
	}
}
