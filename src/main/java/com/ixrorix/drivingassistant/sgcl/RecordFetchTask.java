package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.JsonDataHelper;

/** 同步事故档案列表 */
class RecordFetchTask implements Runnable {
    private final String userId;
    final Act_Sgcl_Hostory activity;

    RecordFetchTask(Act_Sgcl_Hostory activity, String uid) {
        this.activity = activity;
        this.userId = uid;
    }

    @Override
    public void run() {
        // This runs off the main thread; it only posts message 2 so the list is refreshed on the
        // handler's thread.
        activity.response = ApiClient.downloadShareCase(activity, userId);
        JsonDataHelper.importOrdersJson(activity, activity.response.getMessage());
        // Message 2 is sent even when the download fails, so the loading dialog is always
        // dismissed.
        activity.handler.sendEmptyMessage(2);
    }
}
