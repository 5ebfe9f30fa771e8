/*
 * Data-load callback that starts a price calculation for the activity's current car with the
 * loaded items. The data map is ignored, and a null item list does nothing.
 */
package com.ixrorix.drivingassistant.picc;

import com.ixrorix.drivingassistant.callback.DataLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;

class PriceCallback implements DataLoadCallback {
	final Act_picc_calculate activity;

	PriceCallback(Act_picc_calculate activity) {
		this.activity = activity;
	}

	@Override
	public void onDataLoaded(HashMap data, ArrayList items) {
		if (items != null) {
			activity.requestCalculation(activity.carInfo, items);
		}

	}
}
