package com.ixrorix.drivingassistant.picc;

import android.view.View;

/**
 * The view's tag holds the example image URL, which is opened in a viewer.
 */
class ExampleClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	ExampleClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a String URL, set when the row is bound.
		owner.viewImage((String) v.getTag());
	}

}
