/*
 * Confirm callback for a feedback prompt. Confirming opens the question-submission screen with the
 * feedback string as its "type" extra; cancelling does nothing.
 */
package com.ixrorix.drivingassistant;

import android.content.Context;
import android.content.Intent;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.uc.Act_uc_submit_question;

class FeedbackDialogCallback implements ConfirmCallback {

	final Act_main activity;

	private final Context context;

	FeedbackDialogCallback(Act_main act_main, Context ctx) {
		activity = act_main;
		context = ctx;
	}

	@Override
	public void onConfirm() {
		// The intent is built and started from the passed context, not from the activity field.
		Intent feedbackIntent = new Intent(context,
				Act_uc_submit_question.class);
		feedbackIntent.putExtra("type",
				context.getString(R.string.sgcl_feedback));
		context.startActivity(feedbackIntent);
	}

	@Override
	public void onCancel() {
	}

}
