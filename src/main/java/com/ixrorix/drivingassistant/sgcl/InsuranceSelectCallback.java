/*
 * On confirm, opens Act_uc_boxian_list from Act_SgclAfter_Flow with request code 1, so the result
 * comes back through that activity's onActivityResult; cancel does nothing.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.uc.Act_uc_boxian_list;

class InsuranceSelectCallback implements ConfirmCallback {
    final Act_SgclAfter_Flow flowActivity;

    InsuranceSelectCallback(Act_SgclAfter_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(flowActivity, Act_uc_boxian_list.class);
        flowActivity.startActivityForResult(intent, 1);
    }

    @Override
    public void onCancel() {
    }
}
