/*
 * Keeps the disclaimer screen's sync switch as syncState, "1" when on and "-1" when off. It shows
 * conditionLayout only while the switch is on, and writes the value to preferences under "isSys"
 * and to the appconfig row 'sync_state'.
 */
package com.ixrorix.drivingassistant.uc;

import android.view.View;

import com.ixrorix.drivingassistant.cui.SlideSwitch;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;

/**
 * 用户免责声明同步监听
 */
class SyncStateSwitchListener implements SlideSwitch.OnSwitchChangedListener {

    private final Act_uc_disclaimer disclaimerActivity;

    SyncStateSwitchListener(Act_uc_disclaimer act_uc_disclaimer) {
        disclaimerActivity = act_uc_disclaimer;
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        if (isChecked) {
            disclaimerActivity.syncState = "1";
            disclaimerActivity.conditionLayout.setVisibility(View.VISIBLE);
        } else {
            disclaimerActivity.syncState = "-1";
            // GONE rather than INVISIBLE, so the hidden conditions take no space in the layout.
            disclaimerActivity.conditionLayout.setVisibility(View.GONE);
        }
        PrefsUtil.put(disclaimerActivity.getBaseContext(), "isSys", disclaimerActivity.syncState);
        String sql = "update appconfig set itemvalue = " + disclaimerActivity.syncState
                + " where itemname = 'sync_state'";
        AppDatabase.executeSql(disclaimerActivity, sql);
    }
}
