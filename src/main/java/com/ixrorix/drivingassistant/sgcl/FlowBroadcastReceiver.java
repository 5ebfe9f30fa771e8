package com.ixrorix.drivingassistant.sgcl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorix.drivingassistant.adapter.FlowStepAdapter;
import com.ixrorix.drivingassistant.database.AppDatabase;

/**
 * Reloads the checklist when a "flow" broadcast carries flag true.
 */
class FlowBroadcastReceiver extends BroadcastReceiver {
    final Act_Sgcl_Flow flowActivity;

    FlowBroadcastReceiver(Act_Sgcl_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean flag = intent.getBooleanExtra("flag", false);
        if (flag) {
            flowActivity.checkSteps = AppDatabase.getSteps(flowActivity, flowActivity.report.getId());
            // Drops the last stored step before display; an empty result throws here.
            flowActivity.checkSteps.remove(flowActivity.checkSteps.size() - 1);
            // The adapter is rebuilt for the reloaded list.
            flowActivity.contactListAdapter = new FlowStepAdapter(flowActivity, 0, flowActivity.checkSteps);
            flowActivity.listView.setAdapter(flowActivity.contactListAdapter);
        }
    }
}
