package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.callback.TextUpdateCallback;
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
        // The display text and the stored value can differ. Only timeValue is saved, quoted as a
        // string.
        disclaimerActivity.pushTimeView.setText(timeText);
        String sql = "update appconfig set itemvalue = '" + timeValue
                + "' where itemname = 'push_time'";
        AppDatabase.executeSql(disclaimerActivity, sql);
    }

    @Override
    public void onCleared() {

    }
}
