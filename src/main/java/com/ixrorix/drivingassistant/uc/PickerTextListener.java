/*
 * Picker callback for the repair screen that shows the chosen value in its TextView and records it
 * as the activity's selectedValue; the tag argument is ignored.
 */
package com.ixrorix.drivingassistant.uc;

import android.widget.TextView;

import com.ixrorix.drivingassistant.callback.ValueCallback;

/**
 * 维修记录 Picker监听
 */
class PickerTextListener implements ValueCallback {

    private final TextView view;
    private final Act_uc_detail_repair repairActivity;

    PickerTextListener(Act_uc_detail_repair act_uc_detail_repair, TextView textView) {
        repairActivity = act_uc_detail_repair;
        view = textView;
    }

    @Override
    public void onValueChanged(String selectVal, int tag) {
        view.setText(selectVal);
        repairActivity.selectedValue = selectVal;
    }
}
