package com.ixrorix.drivingassistant.picc;

import android.view.View;

/**
 * Sends action 3 to the photo store.
 */
class TabThreeClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	TabThreeClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.photoStore.onAction(3);
	}

}
