/*
 * Requests a verification code for the trimmed phone number. Only a return of 1 posts code 4,
 * which shows the "code sent" toast; any other result posts nothing.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;

class RegisterVerifyThread extends Thread {
    final Act_uc_register activity;

    RegisterVerifyThread(Act_uc_register act_uc_register) {
        this.activity = act_uc_register;
    }

    @Override
    public void run() {
        if (ApiClient.requestVerifyCode(this.activity, this.activity.verifyType, this.activity.phoneEdit.getText().toString().trim()) == 1) {
            this.activity.countdownHandler.sendEmptyMessage(4);
        }
    }
}
