/*
 * Shows the adapter's tip for the InsuranceItem stored in the clicked view's tag.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;

import com.ixrorix.drivingassistant.model.InsuranceItem;

class TipClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	TipClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		InsuranceItem item = (InsuranceItem) v.getTag();
		owner.showTip(item);
	}

}
