package com.ixrorix.drivingassistant;

import android.content.Intent;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * Confirm opens the intent for fast centre, or shows a warning when the located city is 南京;
 * cancel opens the same intent with another type.
 */
class ToolDialogCallback implements ConfirmCallback {
	final Act_main activity;

	private final Intent intent;

	ToolDialogCallback(Act_main act_main, Intent intent) {
		activity = act_main;
		this.intent = intent;
	}

	@Override
	public void onConfirm() {
		if (StringUtils.isEqual(activity.app.locatedCity,
				"南京")) {
			activity.showWarningDialog();
		} else {
			// The intent passed in is changed in place, so the caller's instance keeps this extra.
			intent.putExtra(
					"type",
					activity.getString(R.string.fast_center));
			activity.startActivity(intent);
		}
	}

	@Override
	public void onCancel() {
		intent.putExtra(
				"type",
				activity.getString(R.string.nobody_sw));
		activity.startActivity(intent);
	}

}
