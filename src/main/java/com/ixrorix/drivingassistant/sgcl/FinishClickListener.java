package com.ixrorix.drivingassistant.sgcl;

import android.view.View;

/**
 * Clicking this only rebuilds the screen layout.
 */
class FinishClickListener implements View.OnClickListener {
    final Act_SgclAfter_Flow flowActivity;

    FinishClickListener(Act_SgclAfter_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onClick(View view) {
        flowActivity.showInsuranceDialog();
    }
}
