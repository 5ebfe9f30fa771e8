/*
 * Receives picked times for ReminderDialog and writes only the time part into its timeView. The
 * date and clear events are ignored.
 */
package com.ixrorix.drivingassistant.cui;

import com.ixrorix.drivingassistant.callback.TextUpdateCallback;

class ReminderListener implements TextUpdateCallback {
	final ReminderDialog dialog;

	ReminderListener(ReminderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTimeSet(String date, String time) {
		this.dialog.timeView.setText(time);
	}

	@Override
	public void onCleared() {
	}

}
