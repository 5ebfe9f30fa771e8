/*
 * Click listener that passes its fixed card position to CertificateAdapter's SlotCallback through
 * onSlotPick; getView attaches it to each card's photo area.
 */
package com.ixrorix.drivingassistant.adapter;

import android.view.View;

class CardCameraClickListener implements View.OnClickListener {

	final CertificateAdapter adapter;
	private final int position;

	CardCameraClickListener(CertificateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.cardListener.onSlotPick(position);
	}
}
