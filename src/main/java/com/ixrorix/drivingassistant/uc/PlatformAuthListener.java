/*
 * Forwards third-party authorization callbacks to the login activity's messageHandler as code 1
 * for success, 2 for error and 3 for cancel, so they are handled on the handler's thread.
 */
package com.ixrorix.drivingassistant.uc;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

class PlatformAuthListener implements PlatformActionListener {
    final Act_uc_login activity;

    PlatformAuthListener(Act_uc_login act_uc_login) {
        this.activity = act_uc_login;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onComplete(Platform plat, int action, HashMap res) {
        PlatformDb platDB = plat.getDb();
        // unionId is set before the message is sent, so it is already in place when the handler
        // runs.
        this.activity.unionId = platDB.getUserId();
        Message msg = new Message();
        msg.what = 1;
        // Index 0 holds the platform name and index 1 the raw result map; LoginResultHandler reads
        // only index 1.
        msg.obj = new Object[]{plat.getName(), res};
        this.activity.messageHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message message = new Message();
        message.what = 2;
        message.arg1 = 2;
        message.arg2 = action;
        // The throwable travels in obj so the handler can choose a toast by its class name;
        // LoginResultHandler does not read arg1 or arg2.
        message.obj = throwable;
        this.activity.messageHandler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        this.activity.messageHandler.sendEmptyMessage(3);
    }
}
