/*
 * Relays share outcomes to the review screen's shareHandler. Every message has what 2. arg1 is 1
 * for complete, 2 for error and 3 for cancel. arg2 holds the share action, and obj holds the
 * platform, or the throwable on error.
 */
package com.ixrorix.drivingassistant;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

class ShareListener implements PlatformActionListener {
	final Act_Web_Review review;

	ShareListener(Act_Web_Review review) {
		this.review = review;
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		review.shareHandler.sendMessage(msg);

		// Errors are also reported through logDemoEvent with code 4.
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		review.shareHandler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		review.shareHandler.sendMessage(msg);
	}

}
