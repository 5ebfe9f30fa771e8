package com.ixrorix.drivingassistant.picc;

import android.view.View;

/**
 * Submits the answered form, as the next step or as a price request.
 */
class FormSubmitClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	FormSubmitClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Whether this moves to the next step or requests a price is left to submit().
		owner.submit();
	}

}
