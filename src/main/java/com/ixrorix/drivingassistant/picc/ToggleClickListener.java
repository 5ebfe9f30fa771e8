/*
 * Flips the tagged item's deductible waiver and redraws the button's icon: 1 becomes 0, and any
 * other value, including 0, becomes 1.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;
import android.widget.Button;

import com.ixrorix.drivingassistant.model.InsuranceItem;

class ToggleClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	ToggleClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		InsuranceItem item = (InsuranceItem) v.getTag();
		Button button = (Button) v;
		if (item.getDeductibleWaiver() == 1) {
			item.setDeductibleWaiver(0);
		} else {
			item.setDeductibleWaiver(1);
		}
		owner.setCheckIcon(button, item.getDeductibleWaiver());
	}

}
