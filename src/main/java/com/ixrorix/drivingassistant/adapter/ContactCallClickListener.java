/*
 * Click handler that dials one phone string, fixed at construction, using the owning
 * ContactAdapter's context.
 */
package com.ixrorix.drivingassistant.adapter;

import android.view.View;

import com.ixrorix.drivingassistant.data.AppUtil;

class ContactCallClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	private final String phone;

	ContactCallClickListener(ContactAdapter adapter, String phone) {
		super();
		this.adapter = adapter;
		this.phone = phone;
	}

	public void onClick(View v) {
		AppUtil.dial(adapter.context, phone);
	}
}
