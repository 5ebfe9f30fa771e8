/*
 * Handler that closes the disclaimer activity whenever it receives any message, ignoring the
 * message's what code and any payload.
 */
package com.ixrorix.drivingassistant.uc;

import android.os.Handler;
import android.os.Message;

/**
 * 用户免责声明提示
 */
class DisclaimerHandler extends Handler {

    private final Act_uc_disclaimer disclaimerActivity;

    DisclaimerHandler(Act_uc_disclaimer act_uc_disclaimer) {
        disclaimerActivity = act_uc_disclaimer;
    }

    @Override
    public void handleMessage(Message msg) {
        disclaimerActivity.finish();
    }

}
