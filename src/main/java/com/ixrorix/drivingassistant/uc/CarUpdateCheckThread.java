package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;

class CarUpdateCheckThread implements Runnable {
    final Act_uc_main activity;

    CarUpdateCheckThread(Act_uc_main act_uc_main) {
        this.activity = act_uc_main;
    }

    @Override
    public void run() {
        // profile is written before message 1 is queued, so the handler always reads the fresh
        // value.
        this.activity.profile = ApiClient.fetchUpdateInfo(this.activity);
        this.activity.userHandler.sendEmptyMessage(1);
    }
}
