/*
 * Sends the old and new passwords, each encrypted, with the token to the change-password API off
 * the main thread. The status is translated before posting: 1 becomes 0, -1 becomes 1, and any
 * other value becomes 2, e.g. a server status of 0 posts 2.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.StringUtils;

class RepairPasswordThread extends Thread {
    final Act_uc_repair_password activity;
    /**
     * The passwords and token are captured at construction, so run does not read them from the
     * activity.
     */
    private final String oldPassword;
    private final String newPassword;
    private final String token;

    RepairPasswordThread(Act_uc_repair_password act_uc_repair_password, String oldPassword, String newPassword, String token) {
        this.activity = act_uc_repair_password;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.token = token;
    }

    @Override
    public void run() {
        this.activity.apiResult = ApiClient.changePassword(this.activity, StringUtils.encrypt(this.oldPassword), StringUtils.encrypt(this.newPassword), this.token);
        int status = this.activity.apiResult.getStatus();
        if (status == 1) {
            this.activity.resultHandler.sendEmptyMessage(0);
        } else if (status == -1) {
            this.activity.resultHandler.sendEmptyMessage(1);
        } else {
            this.activity.resultHandler.sendEmptyMessage(2);
        }
    }
}
