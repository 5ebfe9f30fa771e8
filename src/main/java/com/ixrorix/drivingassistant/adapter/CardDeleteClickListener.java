package com.ixrorix.drivingassistant.adapter;

import android.view.View;

/**
 * Tapping the card's delete area reports its position through onSlotRetake.
 */
class CardDeleteClickListener implements View.OnClickListener {

	final CertificateAdapter adapter;
	private final int position;

	CardDeleteClickListener(CertificateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.cardListener.onSlotRetake(position);
	}
}
