package com.ixrorix.drivingassistant.picc;

import android.view.View;

/**
 * Opens the photo choice for slot 3 (vehicle licence).
 */
class LicencePhotoClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	LicencePhotoClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Unlike slots 1 and 2, the slot goes straight to photoStore and photoTarget is left
		// unchanged.
		owner.photoStore.showPhotoChoice(3);
	}

}
