/*
 * On confirm it deletes the selected accidents from local data only; cancel does nothing.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;

/** 刷新列表回调 */
class HistoryRefreshListener implements ConfirmCallback {
    final Act_Sgcl_Hostory activity;

    HistoryRefreshListener(Act_Sgcl_Hostory activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // No server call is made on this path.
        activity.deleteSelected();
    }

}
