/*
 * Holds only the Act_SgclAfter_Flow it was built with and calls that activity's
 * showInsuranceDialog on every click, with no checks of its own.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.view.View;

/**
 * Clicking this opens the insurance dialog.
 */
class InsuranceDialogClickListener implements View.OnClickListener {
    final Act_SgclAfter_Flow flowActivity;

    InsuranceDialogClickListener(Act_SgclAfter_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onClick(View view) {
        flowActivity.showInsuranceDialog();
    }
}
