/*
 * Reacts to the history list's background work: result codes from DeleteRecordTask and message 2
 * from the record fetch tasks.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Handler;
import android.os.Message;

/** 历史事故列表消息处理：失败提示 / 删除后刷新 / 同步后刷新 */
class HistoryHandler extends Handler {
    final Act_Sgcl_Hostory activity;

    HistoryHandler(Act_Sgcl_Hostory activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading dialog is closed for every message, including codes that match no case.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case -1:
            case 0:
                // Failure codes show the server's text, which the sending task stored in response.
                activity.showToast(activity.response.getMessage());
                break;

            case 1:
                // Code 1 means the server delete succeeded, so the same records are then removed
                // locally.
                activity.deleteSelected();
                break;

            case 2:
                activity.showList();
                break;
        }
    }
}
