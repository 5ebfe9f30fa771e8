/*
 * Handles the status of the password login that PasswordLoginThread posts. On status 1, the
 * message field of apiResult becomes the session token, kept in sessionToken and in preferences;
 * then the service is started and loadUserInfo is called. Any other status hides the loading
 * dialog and shows the server message.
 */
package com.ixrorix.drivingassistant.uc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.MyService;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.PrefsUtil;

@SuppressLint({"HandlerLeak"})
class LoginSuccessHandler extends Handler {
    final Act_uc_login activity;

    LoginSuccessHandler(Act_uc_login act_uc_login) {
        this.activity = act_uc_login;
    }

    @Override
    @SuppressWarnings("static-access")
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            this.activity.dismissLoading();
            this.activity.showToast(this.activity.apiResult.getMessage());
            return;
        }
        this.activity.showToast(R.string.log_true);
        this.activity.sessionToken = this.activity.apiResult.getMessage();
        PrefsUtil.put(this.activity.getBaseContext(), "token", this.activity.sessionToken);
        this.activity.startService(new Intent(this.activity, MyService.class));
        this.activity.loadUserInfo();
    }
}
