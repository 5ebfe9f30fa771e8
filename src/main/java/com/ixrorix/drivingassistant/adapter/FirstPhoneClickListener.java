package com.ixrorix.drivingassistant.adapter;

import android.view.View;

import com.ixrorix.drivingassistant.data.AppUtil;

/**
 * Dials the first number in the row's comma-split phone list.
 */
class FirstPhoneClickListener implements View.OnClickListener {

	final PlaceAdapter adapter;
	private final String strs[];

	FirstPhoneClickListener(PlaceAdapter adapter, String strs[]) {
		super();
		this.adapter = adapter;
		this.strs = strs;
	}

	public void onClick(View v) {
		AppUtil.dial(adapter.context, strs[0]);
	}
}
