/*
 * Turns ShareListener results into toasts. Success closes an open share dialog and shows a toast
 * only when shareEnabled is set. Cancel shows the cancel string. Errors pick a message from the
 * exception's class name.
 */
package com.ixrorix.drivingassistant;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.data.StringUtils;

class ShareResultHandler extends Handler {
	final Act_Web_Review review;

	ShareResultHandler(Act_Web_Review review) {
		super();
		this.review = review;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2: {
			switch (msg.arg1) {
			case 1: {
				if (review.shareDialog != null && review.shareDialog.isShowing())
					review.shareDialog.dismiss();
				if (review.shareEnabled) {
					review.showToast(R.string.share_success);
				}
			}
				break;
			case 2: {
				// Matched by simple class name. For example, WechatTimelineNotSupportedException
				// gives the wechat_client_inavailable toast, QQClientNotExistException gives the
				// qq_client_inavailable toast, and any other class gives share_failed.
				String expName = msg.obj.getClass().getSimpleName();
				if (!StringUtils.isEmpty(expName)) {
					if ("WechatClientNotExistException".equals(expName)
							|| "WechatTimelineNotSupportedException"
									.equals(expName)
							|| "WechatFavoriteNotSupportedException"
									.equals(expName)) {
						review.showToast(review
								.getString(R.string.wechat_client_inavailable));
					} else if ("QQClientNotExistException".equals(expName)) {
						review.showToast(review
								.getString(R.string.qq_client_inavailable));
					} else {
						review.showToast(review
								.getString(R.string.share_failed));
					}
				}
			}
				break;
			case 3: {
				review.showToast(review.getString(R.string.share_cancel));
			}
			}
		}
			break;
		}
	}
}
