/*
 * Submit-click handler for the review screen. With a stored token it either shows a toast for an
 * empty reply or starts ReplySubmitThread; without a token it opens the login screen.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.view.View;

import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.uc.Act_uc_login;

/**
 * Same token gate as CommentSubmitClick.
 */
class ReplySubmitClick implements View.OnClickListener {
	final Act_Web_Review review;

	ReplySubmitClick(Act_Web_Review review) {
		this.review = review;
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed only for the empty check; the thread re-reads the box untrimmed.
		String comment = review.commentEdit.getText().toString().trim();
		// The token is kept on review so the worker thread can send it.
		review.token = AppDatabase.queryToken(review,review.deviceId);
		if (!StringUtils.isEmpty(review.token)) {
			if (StringUtils.isEmpty(comment)) {
				review.showToast("评论信息不能为空");
			} else {
				new ReplySubmitThread(this).start();
			}
		} else {
			Intent jumpIntent = new Intent(review, Act_uc_login.class);
			review.startActivity(jumpIntent);
		}
	}
}
