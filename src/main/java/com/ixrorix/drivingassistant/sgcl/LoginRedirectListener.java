/*
 * Opens the login screen when the user confirms; cancel does nothing.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.uc.Act_uc_login;

/** 跳转登录页 */
class LoginRedirectListener implements ConfirmCallback {
    final Act_Sgcl_Hostory activity;

    LoginRedirectListener(Act_Sgcl_Hostory activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setClass(activity, Act_uc_login.class);
        // Request code 1 lets the history screen recognise the login result when it returns.
        activity.startActivityForResult(intent, 1);
    }

}
