/*
 * Calls the register API off the main thread with the literal "u_id", the trimmed phone field, the
 * number 1, the password passed at construction (encrypted) and the trimmed code field. It then
 * posts the returned status to registerHandler, which reads the apiResult set just before.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.StringUtils;

class RegisterSubmitThread extends Thread {
    final Act_uc_register activity;
    private final String password;

    RegisterSubmitThread(Act_uc_register act_uc_register, String password) {
        this.activity = act_uc_register;
        this.password = password;
    }

    @Override
    public void run() {
        this.activity.apiResult = ApiClient.registerAccount("u_id", this.activity.phoneEdit.getText().toString().trim(), 1, StringUtils.encrypt(this.password), this.activity.codeEdit.getText().toString().trim());
        this.activity.registerHandler.sendEmptyMessage(this.activity.apiResult.getStatus());
    }
}
