/*
 * On confirm, opens the question-submission screen with the localized feedback label as its "type"
 * extra; cancel does nothing.
 */
package com.ixrorix.drivingassistant.data;

import android.content.Context;
import android.content.Intent;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.uc.Act_uc_submit_question;

/** 确认回调：进入“意见反馈”页面 */
class FeedbackAction implements ConfirmCallback {

	private final Context context;

	FeedbackAction(Context context) {
		this.context = context;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(context, Act_uc_submit_question.class);
		// The label is read from resources at confirm time, so it follows the current locale.
		intent.putExtra("type", context.getString(R.string.sgcl_feedback));
		context.startActivity(intent);
	}

	@Override
	public void onCancel() {

	}

}
