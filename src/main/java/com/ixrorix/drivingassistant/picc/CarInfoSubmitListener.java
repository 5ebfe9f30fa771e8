/*
 * Receives the loaded car-information answers and routes them: the renewal type hands them
 * straight back to the activity's submitInfo, and any other type opens the calculation screen with
 * the config and answers as extras. A null answers map does nothing.
 */
package com.ixrorix.drivingassistant.picc;

import android.content.Intent;

import com.ixrorix.drivingassistant.callback.DataLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆信息提交监听
 *
 */
class CarInfoSubmitListener implements DataLoadCallback {

    final Act_ins_carinfo activity;

    CarInfoSubmitListener(final Act_ins_carinfo activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(final HashMap answers, final ArrayList items) {
        if (answers != null) {
            // getInsType() must not return null, because equals is called on it.
            if (activity.insCfg.getInsType().equals("续保")) {
                // 续保
                activity.submitInfo(answers, items);
            } else {
                // 新保
                Intent intent = new Intent(activity,
                        Act_picc_calculate.class);
                intent.putExtra("insCfg", activity.insCfg);
                intent.putExtra("carinfo", answers);
                activity.startActivity(intent);
            }
        }
    }
}
