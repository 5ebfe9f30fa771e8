/*
 * Opens Act_Sgcl_Contact for the current report, passing report.getId() as the sgId extra; the
 * flow activity stays open beneath it.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;

class OpenContactClickListener implements View.OnClickListener {
    final Act_Sgcl_Flow flowActivity;

    OpenContactClickListener(Act_Sgcl_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(flowActivity, Act_Sgcl_Contact.class);
        intent.putExtra("sgId", flowActivity.report.getId());
        flowActivity.startActivity(intent);
    }
}
