/*
 * Dialog button handler that dismisses the dialog and does nothing else.
 */
package com.ixrorix.drivingassistant.picc;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final InsuranceItemAdapter owner;

	DismissClickListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
