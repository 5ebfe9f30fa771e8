package com.ixrorix.drivingassistant.picc;

import android.view.View;
import android.widget.Button;

/**
 * Passes the clicked amount button to the adapter, which marks it as the chosen amount.
 */
class ButtonClickListener implements View.OnClickListener {

	final InsuranceItemAdapter owner;

	ButtonClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Button button = (Button) v;
		owner.selectMoneyButton(button);
	}

}
