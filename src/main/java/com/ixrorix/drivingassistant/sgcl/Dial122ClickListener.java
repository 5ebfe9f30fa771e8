/*
 * Opens the system dialer prefilled with 122 and then marks the given step as operated for the
 * current report via AppDatabase.markStepOperated.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrorix.drivingassistant.database.AppDatabase;

class Dial122ClickListener implements View.OnClickListener {
    final Act_Sgcl_Flow flowActivity;
    private final String stepKey;

    Dial122ClickListener(Act_Sgcl_Flow flowActivity, String stepKey) {
        this.flowActivity = flowActivity;
        this.stepKey = stepKey;
    }

    @Override
    public void onClick(View view) {
        Uri data = Uri.parse("tel:122");
        // The step is recorded right after the dialer opens, whether or not the user goes on to
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, data);
        flowActivity.startActivity(intent);
        AppDatabase.markStepOperated(flowActivity, flowActivity.report.getId(), stepKey);
    }
}
