package com.ixrorix.drivingassistant.adapter;

import android.view.View;

/**
 * Tapping the card's click area reports its position through onItemSelected.
 */
class CardToggleClickListener implements View.OnClickListener {

	final CertificateAdapter adapter;
	private final int position;

	/**
	 * The position is fixed at construction, so each bound row needs its own listener.
	 */
	CardToggleClickListener(CertificateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// toggleListener is read at click time and must be set on the adapter before any tap.
		adapter.toggleListener.onItemSelected(position);
	}
}
