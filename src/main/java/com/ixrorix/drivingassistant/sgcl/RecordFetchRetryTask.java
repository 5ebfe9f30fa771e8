/*
 * Downloads the accident records for the token, imports the returned text into local data and asks
 * the list screen to redraw.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.JsonDataHelper;

/** 拉取事故档案列表 */
class RecordFetchRetryTask implements Runnable {
    private final String token;
    final Act_Sgcl_Hostory activity;

    RecordFetchRetryTask(Act_Sgcl_Hostory activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run() {
        activity.response = ApiClient.downloadShareCase(activity, token);
        JsonDataHelper.importOrdersJson(activity, activity.response.getMessage());
        // Message 2 is sent whatever the response code, so HistoryHandler redraws the list after
        // every attempt.
        activity.handler.sendEmptyMessage(2);
    }
}
