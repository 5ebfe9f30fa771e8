/*
 * Ends a registration attempt on the handler's thread. The loading dialog is dismissed first. Any
 * status other than 1 shows the server message from apiResult, and status 1 shows register_true
 * and closes the screen.
 */
package com.ixrorix.drivingassistant.uc;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;

@SuppressLint({"HandlerLeak"})
class RegisterResultHandler extends Handler {
    final Act_uc_register activity;

    RegisterResultHandler(Act_uc_register act_uc_register) {
        this.activity = act_uc_register;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        if (msg.what != 1) {
            this.activity.showToast(this.activity.apiResult.getMessage());
            return;
        }
        this.activity.showToast(R.string.register_true);
        this.activity.finish();
    }
}
