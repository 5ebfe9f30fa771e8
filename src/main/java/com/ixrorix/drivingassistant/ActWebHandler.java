/*
 * Maps message codes to updates on an Act_Web_PL page: 0 toasts reviewBean's message; 1 toasts a
 * success text, clears commentEdit and reloads url.
 */
package com.ixrorix.drivingassistant;

import android.os.Handler;
import android.os.Message;

class ActWebHandler extends Handler {

	final Act_Web_PL page;

	ActWebHandler(Act_Web_PL activity) {
		page = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			page.showToast(page.reviewBean.getMessage());
			break;

		case 1:
			page.showToast("上传成功");
			page.commentEdit.setText("");
			page.webView.loadUrl(page.url);
			break;
		}
	}
}
