/*
 * When the flow activity's insuranceString is empty, shows the insurance_null toast. Otherwise it
 * asks for call confirmation with insuranceMessage and phoneString, passing its own insuranceKey
 * along.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.view.View;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.StringUtils;

class InsuranceClickListener implements View.OnClickListener {
    final Act_Sgcl_Flow flowActivity;
    private final String insuranceKey;

    InsuranceClickListener(Act_Sgcl_Flow flowActivity, String insuranceKey) {
        this.flowActivity = flowActivity;
        this.insuranceKey = insuranceKey;
    }

    @Override
    public void onClick(View view) {
        if (StringUtils.isEmpty(flowActivity.insuranceString)) {
            flowActivity.showToast(flowActivity.getString(R.string.insurance_null));
        } else {
            // The number offered comes from phoneString; insuranceString only decides whether the
            // prompt appears.
            flowActivity.showCallConfirm(flowActivity.insuranceMessage,
                    flowActivity.phoneString, insuranceKey);
        }
    }
}
