/*
 * Sends the trimmed phone number and the encrypted, trimmed password to the login API off the main
 * thread. The reply is stored in apiResult before its status is posted as the message code, so
 * resultHandler can read apiResult when it runs.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.StringUtils;

class PasswordLoginThread extends Thread {
    final Act_uc_login activity;

    PasswordLoginThread(Act_uc_login act_uc_login) {
        this.activity = act_uc_login;
    }

    @Override
    public void run() {
        String phone = this.activity.phoneEdit.getText().toString().trim();
        this.activity.apiResult = ApiClient.login(phone, StringUtils.encrypt(this.activity.passwordEdit.getText().toString().trim()));
        this.activity.resultHandler.sendEmptyMessage(this.activity.apiResult.getStatus());
    }
}
