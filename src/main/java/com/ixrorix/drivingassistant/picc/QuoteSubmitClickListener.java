/*
 * Submit button that calls the adapter's submit, the same call FormSubmitClickListener makes.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;

class QuoteSubmitClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	QuoteSubmitClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submit();
	}

}
