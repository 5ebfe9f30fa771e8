/*
 * Applies a chosen push time on the disclaimer screen: it shows the display text, saves the value
 * to the appconfig row 'push_time', and mirrors it into preferences under "device02".
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.callback.TextUpdateCallback;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;

/**
 * 用户免责声明推送时间监听
 */
class PushTimeListener implements TextUpdateCallback {

    private final Act_uc_disclaimer disclaimerActivity;

    PushTimeListener(Act_uc_disclaimer act_uc_disclaimer) {
        disclaimerActivity = act_uc_disclaimer;
    }

    @Override
    public void onTimeSet(String timeText, String timeValue) {
        disclaimerActivity.pushTimeView.setText(timeText);
        // timeValue is wrapped in quotes here, unlike the numeric switch values, so any time
        // format is stored as text.
        String sql = "update appconfig set itemvalue = '" + timeValue
                + "' where itemname = 'push_time'";
        AppDatabase.executeSql(disclaimerActivity, sql);
        // MyService sends the push window from prefs "device02", as Act_uc_disclaimer mirrors it.
        PrefsUtil.put(disclaimerActivity, "device02", timeValue);
    }

    /**
     * Clearing the time resets nothing: the view, the row and the preference keep their last
     * values.
     */
    @Override
    public void onCleared() {

    }
}
