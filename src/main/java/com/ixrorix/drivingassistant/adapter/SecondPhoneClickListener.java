/*
 * Dials element 1 of a PlaceAdapter row's split phone array; PlaceAdapter hides this icon when the
 * array has exactly one entry.
 */
package com.ixrorix.drivingassistant.adapter;

import android.view.View;

import com.ixrorix.drivingassistant.data.AppUtil;

class SecondPhoneClickListener implements View.OnClickListener {

	final PlaceAdapter adapter;
	private final String phones[];

	SecondPhoneClickListener(PlaceAdapter adapter, String phones[]) {
		super();
		this.adapter = adapter;
		this.phones = phones;
	}

	public void onClick(View v) {
		AppUtil.dial(adapter.context, phones[1]);
	}
}
