package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;

/**
 * Fetches the update info into the activity, then hands over to versionHandler.
 */
class VersionCheckTask implements Runnable {
    final Act_uc_main activity;

    VersionCheckTask(Act_uc_main act_uc_main) {
        this.activity = act_uc_main;
    }

    @Override
    public void run() {
        // versionInfo is written before message 1 is queued, so the handler always reads the fresh
        // value.
        this.activity.versionInfo = ApiClient.fetchUpdateInfo(this.activity);
        // The message carries no data; the handler reads activity.versionInfo.
        this.activity.versionHandler.sendEmptyMessage(1);
    }
}
