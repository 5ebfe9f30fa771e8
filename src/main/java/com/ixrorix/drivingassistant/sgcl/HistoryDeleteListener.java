package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;

/** 删除选中事故：有网络时从服务器删除，无网络时提示只能删除本地数据 */
class HistoryDeleteListener implements ConfirmCallback {
    final Act_Sgcl_Hostory activity;

    HistoryDeleteListener(Act_Sgcl_Hostory activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The token is looked up for this device; an empty token counts as not logged in even
        // when isNetworkAvailable passes.
        String token = AppDatabase.queryToken(activity, activity.deviceId);
        // selectedIds starts empty for each delete, so ids checked for an earlier (cancelled) delete
        // are not deleted with this one.
        activity.selectedIds.clear();
        for (int i = 0; i < activity.checkedStates.size(); i++) {
            if (activity.checkedStates.get(i)) {
                activity.selectedIds.add(activity.records.get(i).getSgid());
            }
        }
        if (AppUtil.isNetworkAvailable(activity)) {
            if (StringUtils.isEmpty(token)) {
                activity.showUnloginDeleteDialog();
                return;
            } else {
                activity.loadingDialog.show();
                new Thread(new DeleteRecordTask(this, token)).start();
            }
        } else {
            // With no login, the server call is skipped and the screen is only reloaded.
            activity.showToast("没有网络，只能删除本地的历史事故数据");
            activity.deleteSelected();
        }
    }

    @Override
    public void onCancel() {
        // The loop runs over records.size(), so checkedStates must hold at least as many entries.
        for (int i = 0; i < activity.records.size(); i++) {
            activity.checkedStates.set(i, false);
        }
    }

}
