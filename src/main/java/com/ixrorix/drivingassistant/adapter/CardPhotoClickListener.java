package com.ixrorix.drivingassistant.adapter;

import android.view.View;

/**
 * Tapping the card's click area reports its position through onItemSelected.
 */
class CardPhotoClickListener implements View.OnClickListener {

	final CertificateAdapter adapter;
	private final int position;

	CardPhotoClickListener(CertificateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.photoListener.onItemSelected(position);
	}
}
