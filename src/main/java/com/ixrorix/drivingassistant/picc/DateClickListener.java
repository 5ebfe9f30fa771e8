/*
 * Opens the adapter's date picker for the InsuranceItem stored in the clicked view's tag.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;

import com.ixrorix.drivingassistant.model.InsuranceItem;

class DateClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	DateClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDatePicker((InsuranceItem) v.getTag());
	}

}
