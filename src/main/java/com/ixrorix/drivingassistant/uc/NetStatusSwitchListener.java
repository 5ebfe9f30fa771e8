/*
 * Keeps the disclaimer screen's network switch as syncSet, "1" when on and "2" when off, and
 * writes that value to preferences under "isNetStatus" and to the appconfig row named 'sync_set'.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.cui.SlideSwitch;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;

/**
 * 用户免责声明网络监听
 */
class NetStatusSwitchListener implements SlideSwitch.OnSwitchChangedListener {

    private final Act_uc_disclaimer disclaimerActivity;

    NetStatusSwitchListener(Act_uc_disclaimer act_uc_disclaimer) {
        disclaimerActivity = act_uc_disclaimer;
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        if (isChecked) {
            disclaimerActivity.syncSet = "1";
        } else {
            disclaimerActivity.syncSet = "2";
        }
        PrefsUtil.put(disclaimerActivity.getBaseContext(), "isNetStatus", disclaimerActivity.syncSet);
        // The value goes into the SQL without quotes, which works because syncSet here is only
        // ever "1" or "2".
        String sql = "update appconfig set itemvalue = " + disclaimerActivity.syncSet
                + " where itemname = 'sync_set'";
        AppDatabase.executeSql(disclaimerActivity, sql);
    }
}
