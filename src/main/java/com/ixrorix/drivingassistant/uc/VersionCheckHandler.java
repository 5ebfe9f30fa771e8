package com.ixrorix.drivingassistant.uc;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.data.UpdateManager;

/**
 * Runs once the version info has been fetched. It shows "当前为最新版本" when checkUpdate reports
 * status 0 for a fetched version.
 */
@SuppressLint({"HandlerLeak"})
class VersionCheckHandler extends Handler {
    final Act_uc_main activity;

    VersionCheckHandler(Act_uc_main act_uc_main) {
        this.activity = act_uc_main;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message ends the wait, so the loading dialog closes before the result is looked at,
        // whatever checkUpdate reports.
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // versionInfo must already be filled in by VersionCheckTask before this message is
        // handled. An empty version means update.txt could not be had: nothing is known then.
        if (UpdateManager.getInstance().checkUpdate(this.activity, this.activity.screenWidth, this.activity.versionInfo).getStatus() == 0
                && !StringUtils.isEmpty(this.activity.versionInfo.getVersion())) {
            this.activity.showToast("当前为最新版本");
        }
    }
}
