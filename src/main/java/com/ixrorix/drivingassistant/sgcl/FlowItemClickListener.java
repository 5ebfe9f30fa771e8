/*
 * Opens the follow-up flow screen at the tapped step for this accident, in the mode fixed when the
 * listener was built.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** 进入事故后续处理流程 */
class FlowItemClickListener implements AdapterView.OnItemClickListener {
    private final String mode;
    final Act_Sgcl_Hostory_Detail activity;

    FlowItemClickListener(Act_Sgcl_Hostory_Detail activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

        Intent intent = new Intent();
        intent.putExtra("mode", mode);
        intent.putExtra("index", index);
        intent.putExtra("sgId", activity.sgid);
        intent.setClass(activity, Act_SgclAfter_Flow.class);
        // Started without a request code, unlike in AccidentModeListener, so no result from this
        // flow comes back to the detail screen.
        activity.startActivity(intent);
    }
}
