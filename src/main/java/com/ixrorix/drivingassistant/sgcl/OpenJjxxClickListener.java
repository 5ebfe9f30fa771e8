/*
 * Starts Act_sgcl_jjxx with extras codekey set to "1" and city taken from the flow activity, which
 * stays open beneath it.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;

class OpenJjxxClickListener implements View.OnClickListener {
    final Act_Sgcl_Flow flowActivity;

    OpenJjxxClickListener(Act_Sgcl_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(flowActivity, Act_sgcl_jjxx.class);
        // The extra key is spelled codekey in lower case; the receiving activity must read the
        // same key.
        intent.putExtra("codekey", "1");
        intent.putExtra("city", flowActivity.city);
        flowActivity.startActivity(intent);
    }
}
