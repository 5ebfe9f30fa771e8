/*
 * Fetches the plan JSON for the configured insurance model and keeps the raw text on the activity.
 * It parses that text into an item list and posts the list as what 2 for CalculateHandler.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.JsonDataHelper;

import java.util.ArrayList;

class LoadInsuranceRunnable implements Runnable {
	final Act_picc_calculate activity;

	LoadInsuranceRunnable(Act_picc_calculate activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.planJson = ApiClient.httpGetWithContext(activity,
				activity.insCfg.getInsuranceModel());
		ArrayList items = JsonDataHelper.parseInsuranceList(activity, activity.planJson);
		Message message = new Message();
		message.obj = items;
		// A null list from the parser is still posted, and the handler turns it into a failure
		// toast.
		message.what = 2;
		activity.handler.sendMessage(message);
	}
}
