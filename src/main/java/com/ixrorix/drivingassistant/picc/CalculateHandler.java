/*
 * Handles results posted back to the calculate screen. A what 1 message carries the ApiResult of a
 * submitted offer, and a what 2 message carries the insurance item list. Each message first
 * dismisses the progress dialog.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrorix.drivingassistant.model.ApiResult;

import java.util.ArrayList;

class CalculateHandler extends Handler {
	final Act_picc_calculate activity;

	CalculateHandler(Act_picc_calculate activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		if (msg.what == 1) {
			ApiResult res = (ApiResult) msg.obj;
			Toast.makeText(activity, res.getMessage(), Toast.LENGTH_SHORT).show();
			// Any status other than 1 shows the toast and leaves both screens open.
			if (res.getStatus() != 1) {
				return;
			}
			activity.finish();
			Act_picc_web.finishAll();
		}
		if (msg.what == 2) {
			// A null obj gets only a failure toast, which leaves the items and the adapter
			// untouched.
			if (msg.obj == null) {
				Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				activity.insuranceItems = (ArrayList) msg.obj;
				if (activity.insCfg.getInsuranceId() != null) {
					activity.applyCachedPrices();
				}
				activity.initAdapter();
			}
		}

	}
}
