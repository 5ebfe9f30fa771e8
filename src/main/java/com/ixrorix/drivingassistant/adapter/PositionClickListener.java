/*
 * Passes a fixed row position to PhoneBookAdapter's callback through onItemSelected; the position
 * is captured when the listener is built.
 */
package com.ixrorix.drivingassistant.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

	final PhoneBookAdapter adapter;
	private final int position;

	PositionClickListener(PhoneBookAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.callback.onItemSelected(position);
	}
}
