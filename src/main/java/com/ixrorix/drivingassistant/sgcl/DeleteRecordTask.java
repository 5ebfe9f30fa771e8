/*
 * Runs the server delete for the selected accident ids and hands the result code to the list
 * screen's handler as the message's what.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.data.ApiClient;

/** 删除服务器上的事故记录 */
class DeleteRecordTask implements Runnable {
    private final String token;
    final HistoryDeleteListener listener;

    DeleteRecordTask(HistoryDeleteListener listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void run() {
        // response is stored before the message is sent, because HistoryHandler reads its message
        // text for codes -1 and 0.
        listener.activity.response = ApiClient.deleteShareCases(listener.activity.selectedIds, token);
        listener.activity.handler.sendEmptyMessage(listener.activity.response.getCode());
    }
}
