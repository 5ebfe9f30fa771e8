package com.ixrorix.drivingassistant.sgcl;

import android.view.View;
import android.widget.AdapterView;

/** 最后一项状态不为 1 时打开所点的流程项 */
class DetailItemClickListener implements AdapterView.OnItemClickListener {
    final Act_Sgcl_Hostory_Detail activity;

    DetailItemClickListener(Act_Sgcl_Hostory_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // Taps do nothing while the last step's status is 1. An empty step list would throw
        // here.
        if (activity.steps.get(activity.steps.size() - 1).getStatus() != 1) {
            activity.openFlow(index);
        }
    }
}
