/*
 * UI-thread handler for reply results. Success clears the input and adds one to the comment count
 * in rightTextView; failure shows the server's message as a toast.
 */
package com.ixrorix.drivingassistant;

import android.os.Handler;
import android.os.Message;

class ReviewHandler extends Handler {
	final Act_Web_Review review;

	ReviewHandler(Act_Web_Review review) {
		super();
		this.review = review;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			review.showToast("成功");
			review.commentEdit.setText("");
			review.plNumber += 1;
			review.rightTextView.setText(review.plNumber + "");
			break;
		case 0:
			review.showToast(review.reviewBean.getMessage());
			break;
		}
	}
}
