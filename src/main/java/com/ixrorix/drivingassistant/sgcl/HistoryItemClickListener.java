/*
 * Handles a tap in the accident history list: in edit mode it flips that row's check mark,
 * otherwise it opens the accident's detail screen.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** 编辑模式勾选 / 普通模式进入详情 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final Act_Sgcl_Hostory activity;

    HistoryItemClickListener(Act_Sgcl_Hostory activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
        if (activity.editMode == 1) {
            // Toggles the flag at index, e.g. true becomes false, then hands the adapter the
            // updated list and redraws so the check mark follows.
            if (activity.checkedStates.get(index)) {
                activity.checkedStates.set(index, false);
            } else {
                activity.checkedStates.set(index, true);
            }
            activity.adapter.setCheckedStates(activity.checkedStates);
            activity.adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, Act_Sgcl_Hostory_Detail.class);
            // The seven extras are copied from the record at index, and the detail screen is
            // started with request code 0 so its result returns to the history screen.
            intent.putExtra("mode", activity.records.get(index).getMode());
            intent.putExtra("time", activity.records.get(index).getTime());
            intent.putExtra("address", activity.records.get(index).getAddress());
            intent.putExtra("sgid", activity.records.get(index).getSgid());
            intent.putExtra("contact", activity.records.get(index).getContact());
            intent.putExtra("type", activity.records.get(index).getType());
            intent.putExtra("city", activity.records.get(index).getCity());
            activity.startActivityForResult(intent, 0);
        }
    }
}
