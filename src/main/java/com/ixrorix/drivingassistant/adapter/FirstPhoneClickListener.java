/*
 * Click handler that dials element 0 of the phone array split from a PlaceAdapter row, using that
 * adapter's context.
 */
package com.ixrorix.drivingassistant.adapter;

import android.view.View;

import com.ixrorix.drivingassistant.data.AppUtil;

class FirstPhoneClickListener implements View.OnClickListener {

	final PlaceAdapter adapter;
	private final String phones[];

	FirstPhoneClickListener(PlaceAdapter adapter, String phones[]) {
		super();
		this.adapter = adapter;
		this.phones = phones;
	}

	public void onClick(View v) {
		AppUtil.dial(adapter.context, phones[0]);
	}
}
