package com.ixrorix.drivingassistant.adapter;

import android.view.View;

/**
 * Tapping a card's content image calls onSlotOpen for that card position.
 */
class CardContentClickListener implements View.OnClickListener {

	final CertificateAdapter adapter;
	private final int position;

	CardContentClickListener(CertificateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.cardListener.onSlotOpen(position);
	}
}
