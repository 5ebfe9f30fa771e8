package com.ixrorix.drivingassistant.picc;

import android.view.View;

/**
 * Opens the photo choice for slot 3 (vehicle licence).
 */
class TabThreeClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	TabThreeClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.photoStore.showPhotoChoice(3);
	}

}
