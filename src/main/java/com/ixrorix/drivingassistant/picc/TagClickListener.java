package com.ixrorix.drivingassistant.picc;

import android.view.View;

/**
 * The view's tag holds the tips key.
 */
class TagClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	TagClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showTipsList((String) v.getTag());
	}

}
