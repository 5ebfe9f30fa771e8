/*
 * Writes a picked date onto one InsuranceItem as "year-month-day" and refreshes the list.
 */
package com.ixrorix.drivingassistant.picc;

import android.widget.DatePicker;

import com.ixrorix.drivingassistant.model.InsuranceItem;

class DatePickedListener implements DatePickerFragment.DateSetCallback {

	final InsuranceItemAdapter owner;

	private final InsuranceItem item;
	DatePickedListener(InsuranceItemAdapter owner, InsuranceItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onDatePicked(DatePicker view, int year, int month, int day) {
		// No zero-padding: month 3, day 5 are written as "-3-5". The month arrives already
		// one-based from DatePickerFragment.
		item.setDate(year + "-" + month + "-" + day);
		owner.notifyDataSetChanged();
	}

}
