/*
 * Background thread that asks the server for a verification code for the trimmed phone number,
 * using the activity's verifyType. Its return value is not passed on.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;

class DetailBindThread extends Thread {
    final Act_uc_detail activity;

    DetailBindThread(Act_uc_detail act_uc_detail) {
        this.activity = act_uc_detail;
    }

    @Override
    public void run() {
        ApiClient.requestVerifyCode(this.activity, this.activity.verifyType, this.activity.phoneEdit.getText().toString().trim());
    }
}
