/*
 * Opens the system dialer with 120 filled in, then records the given step as operated for the
 * current report through AppDatabase.markStepOperated.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrorix.drivingassistant.database.AppDatabase;

class Dial120ClickListener implements View.OnClickListener {
    final Act_Sgcl_Flow flowActivity;
    private final String stepKey;

    Dial120ClickListener(Act_Sgcl_Flow flowActivity, String stepKey) {
        this.flowActivity = flowActivity;
        this.stepKey = stepKey;
    }

    @Override
    public void onClick(View view) {
        Uri data = Uri.parse("tel:120");
        // ACTION_DIAL only fills in the number; the user still places the call. The step is marked
        // as soon as the dialer starts.
        Intent intent = new Intent(Intent.ACTION_DIAL, data);
        flowActivity.startActivity(intent);
        AppDatabase.markStepOperated(flowActivity, flowActivity.report.getId(), stepKey);
    }
}
