package com.ixrorix.drivingassistant.sgcl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorix.drivingassistant.adapter.FlowStepAdapter;
import com.ixrorix.drivingassistant.database.AppDatabase;

/**
 * Reloads the contact list when a "flow" broadcast carries flag true.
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
            flowActivity.contact = AppDatabase.getSteps(flowActivity, flowActivity.report.getId());
            // Drops the last stored contact before display; an empty result throws here.
            flowActivity.contact.remove(flowActivity.contact.size() - 1);
            // The adapter is rebuilt for the reloaded list.
            flowActivity.contactListAdapter = new FlowStepAdapter(flowActivity, 0, flowActivity.contact);
            flowActivity.listView.setAdapter(flowActivity.contactListAdapter);
        }
    }
}
