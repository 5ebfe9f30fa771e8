/*
 * Handles results for Act_ins_carinfo: every message dismisses the activity's progress dialog, and
 * message 1 toasts the ApiResult message and, on status 1, finishes each activity registered with
 * Act_picc_web.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrorix.drivingassistant.model.ApiResult;

class CarinfoResultHandler extends Handler {
	final Act_ins_carinfo activity;
	
	CarinfoResultHandler(Act_ins_carinfo activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		if (msg.what == 1) {
			ApiResult result = (ApiResult) msg.obj;
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			if (result.getStatus() == 1) {
				Act_picc_web.finishAll();
			}
		}
	}
}
