/*
 * Broadcast receiver for the main activity. Once the application has a location fix and is no
 * longer on its first run, it re-initialises the map and updates the shown location.
 */
package com.ixrorix.drivingassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationReceiver extends BroadcastReceiver {
	final Act_main activity;

	LocationReceiver(Act_main act_main) {
		super();
		activity = act_main;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.app.locationReady) {
			if (!activity.app.firstRun) {
				activity.initMap();
				activity.updateLocation();
			}
		}
	}
}
