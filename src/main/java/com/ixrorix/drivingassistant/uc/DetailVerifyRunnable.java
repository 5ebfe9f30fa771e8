/*
 * Binds newPhone to the account off the main thread, using the entered code and token, and maps
 * the result to handler codes: 1 posts 4, -1 posts 5 (logout), and any other value posts 3.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;

class DetailVerifyRunnable implements Runnable {
    final Act_uc_detail activity;

    DetailVerifyRunnable(Act_uc_detail act_uc_detail) {
        this.activity = act_uc_detail;
    }

    @Override
    public void run() {
        int result = ApiClient.bindAccount(this.activity, this.activity.newPhone, this.activity.verifyCode, this.activity.token);
        if (result == 1) {
            this.activity.handler.sendEmptyMessage(4);
        } else if (result == -1) {
            this.activity.handler.sendEmptyMessage(5);
        } else {
            this.activity.handler.sendEmptyMessage(3);
        }
    }
}
