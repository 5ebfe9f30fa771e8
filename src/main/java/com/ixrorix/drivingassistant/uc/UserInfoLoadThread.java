package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;

/**
 * Needs sessionToken to be set first. Message 4 triggers the local save in
 * LoginResultHandler.
 */
class UserInfoLoadThread extends Thread {
    final Act_uc_login activity;

    UserInfoLoadThread(Act_uc_login act_uc_login) {
        this.activity = act_uc_login;
    }

    @Override
    public void run() {
        this.activity.loginData = ApiClient.getUserInfo(this.activity.sessionToken);
        this.activity.messageHandler.sendEmptyMessage(4);
    }
}
