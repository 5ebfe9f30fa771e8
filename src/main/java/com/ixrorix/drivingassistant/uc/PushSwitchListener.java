/*
 * Keeps the disclaimer screen's push switch as pushSet, "1" when on and "-1" when off, and writes
 * it to preferences under "device01" and to the appconfig row 'push_set'.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.cui.SlideSwitch;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;

/**
 * 用户免责声明推送监听
 */
class PushSwitchListener implements SlideSwitch.OnSwitchChangedListener {
    private final Act_uc_disclaimer disclaimerActivity;

    PushSwitchListener(Act_uc_disclaimer act_uc_disclaimer) {
        disclaimerActivity = act_uc_disclaimer;
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        if (isChecked) {
            disclaimerActivity.pushSet = "1";
        } else {
            disclaimerActivity.pushSet = "-1";
        }
        // Unlike the network and sync switches, this preference write passes the activity itself
        // rather than its base context.
        PrefsUtil.put(disclaimerActivity, "device01", disclaimerActivity.pushSet);
        String sql = "update appconfig set itemvalue = " + disclaimerActivity.pushSet
                + " where itemname = 'push_set'";
        AppDatabase.executeSql(disclaimerActivity, sql);
    }

}
