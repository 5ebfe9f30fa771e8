/*
 * Confirm callback that makes the located city the current one, shows it in the city label and
 * jumps to the city page for the stored index; cancelling does nothing.
 */
package com.ixrorix.drivingassistant;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;

class MainDialogCallback implements ConfirmCallback {

	final Act_main activity;
	private final int index;

	MainDialogCallback(Act_main act_main, int idx) {
		activity = act_main;
		index = idx;
	}

	@Override
	public void onConfirm() {
		activity.app.cityName = activity.app.locatedCity;
		activity.cityView.setText(activity.app.cityName);
		
		// Skipped when a fix exists, since locatedCity then already holds the located value.
		if (!activity.app.locationReady)
			activity.app.locatedCity = activity.app.cityName;
		
		activity.jumpToCity(index, activity.app.locatedCity);
	}

	@Override
	public void onCancel() {}

}
