package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.data.ApiClient;

/** 删除服务器上的事故记录 */
class DeleteRecordTask implements Runnable {
    private final String userId;
    final HistoryDeleteListener listener;

    DeleteRecordTask(HistoryDeleteListener listener, String uid) {
        this.listener = listener;
        this.userId = uid;
    }

    @Override
    public void run() {
        // The server's reply code is passed on as the message, so HistoryHandler picks the toast
        // or refresh branch from it.
        listener.activity.response = ApiClient.deleteShareCases(listener.activity.paths, userId);
        listener.activity.handler.sendEmptyMessage(listener.activity.response.getCode());
    }
}
