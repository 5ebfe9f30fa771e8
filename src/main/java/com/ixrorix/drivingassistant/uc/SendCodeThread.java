/*
 * Background thread that asks ApiClient to start password recovery for a phone number, stores the
 * result on the activity, and then sends the result's code to the activity's handler.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;

/**
 * 忘记密码点击发送按钮线程
 */
class SendCodeThread extends Thread {

    private final Act_uc_forget_password forgetPasswordActivity;
    private final String mobile;

    SendCodeThread(Act_uc_forget_password act_uc_forget_password, String phone) {
        forgetPasswordActivity = act_uc_forget_password;
        mobile = phone;
    }

    @Override
    public void run() {
        // apiResult is assigned before the message is sent because the handler reads its data on
        // failure.
        forgetPasswordActivity.apiResult = ApiClient.findPassword(forgetPasswordActivity, mobile);
        forgetPasswordActivity.handler.sendEmptyMessage(forgetPasswordActivity.apiResult.getCode());
    }
}
