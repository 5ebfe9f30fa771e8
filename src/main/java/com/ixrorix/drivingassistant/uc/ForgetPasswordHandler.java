/*
 * Handles the forgot-password result on the handler's thread. It first dismisses any loading
 * dialog, then shows a confirmation toast and closes the screen on code 1, or shows the server's
 * data text for any other code.
 */
package com.ixrorix.drivingassistant.uc;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;

/**
 * 忘记密码Handler
 */
class ForgetPasswordHandler extends Handler {

    private final Act_uc_forget_password forgetPasswordActivity;

    ForgetPasswordHandler(Act_uc_forget_password act_uc_forget_password) {
        forgetPasswordActivity = act_uc_forget_password;
    }

    @Override
    public void handleMessage(Message msg) {
        //消除进度对话框
        if (forgetPasswordActivity.loadingDialog != null) {
            forgetPasswordActivity.loadingDialog.dismiss();
        }
        // Only code 1 counts as success; -1, 0 and every other code show apiResult's data, so
        // apiResult must be assigned before the message is sent, as SendCodeThread does.
        if (msg.what == 1) {
            forgetPasswordActivity.showToast(R.string.sending_message);
            forgetPasswordActivity.finish();
        } else {
            forgetPasswordActivity.showToast(forgetPasswordActivity.apiResult.getData());
        }
    }
}
