/*
 * Acts on the password-change outcome that RepairPasswordThread maps to a code, after hiding the
 * loading dialog. Code 0 (success) and code 1 (token failure) both clear the stored user and open
 * the login screen; only code 1 shows the token_failure toast. Code 2 shows a failure toast and
 * keeps the screen open.
 */
package com.ixrorix.drivingassistant.uc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.database.AppDatabase;

@SuppressLint({"HandlerLeak"})
class RepairPasswordHandler extends Handler {
    final Act_uc_repair_password activity;

    RepairPasswordHandler(Act_uc_repair_password act_uc_repair_password) {
        this.activity = act_uc_repair_password;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                AppDatabase.clearUserInfo(this.activity);
                this.activity.startActivity(new Intent(this.activity, Act_uc_login.class));
                this.activity.finish();
                return;
            case 1:
                this.activity.showToast(R.string.token_failure);
                AppDatabase.clearUserInfo(this.activity);
                this.activity.startActivity(new Intent(this.activity, Act_uc_login.class));
                this.activity.finish();
                return;
            case 2:
                this.activity.showToast("修改密码失败");
                return;
            default:
                return;
        }
    }
}
