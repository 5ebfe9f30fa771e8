/*
 * Sets photo target 1 on the adapter, then asks where the photo for the tagged item should come
 * from; the target is set first so it is in place when the choice is handled.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;

import com.ixrorix.drivingassistant.model.InsuranceItem;

class DevicePhotoClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	DevicePhotoClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.photoTarget = 1;
		owner.choosePhotoSource((InsuranceItem) v.getTag());
	}

}
