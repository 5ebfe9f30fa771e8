/*
 * Option-list callback on the repair screen that writes the chosen text into sexView and changes
 * no other field of the activity.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.cui.OptionListDialog;

/**
 * 维修记录性别监听
 */
class ReturnTextCallback implements OptionListDialog.BackCallback {

    private final Act_uc_detail_repair repairActivity;

    ReturnTextCallback(Act_uc_detail_repair act_uc_detail_repair) {
        repairActivity = act_uc_detail_repair;
    }

    @Override
    public void back(String text) {
        repairActivity.sexView.setText(text);
    }
}
