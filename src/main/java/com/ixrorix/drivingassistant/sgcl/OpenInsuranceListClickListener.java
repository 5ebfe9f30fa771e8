/*
 * Opens Act_uc_boxian_list from Act_Sgcl_Flow for a result with request code 1, so the choice
 * returns through that activity's onActivityResult.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;

import com.ixrorix.drivingassistant.uc.Act_uc_boxian_list;

class OpenInsuranceListClickListener implements View.OnClickListener {
    final Act_Sgcl_Flow flowActivity;

    OpenInsuranceListClickListener(Act_Sgcl_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(flowActivity,
                Act_uc_boxian_list.class);
        flowActivity.startActivityForResult(intent, 1);
    }
}
