/*
 * Handles the broadcast sent when an accident finishes syncing: it marks the accident synced,
 * stores its image links, drops its entry from the ImgJsonUrl file and reloads the list.
 * Broadcasts whose flag is false or missing do nothing.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.database.AppDatabase;

import java.io.File;
import java.util.ArrayList;

/** 事故同步完成广播：更新本地记录并刷新列表 */
class HistoryReceiver extends BroadcastReceiver {

    final Act_Sgcl_Hostory activity;

    HistoryReceiver(Act_Sgcl_Hostory activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean flag = intent.getBooleanExtra("flag", false);
        if (flag) {
            String id = intent.getStringExtra("sg_id");
            AppDatabase.updateSyncState(activity, 1, id);
            ArrayList values = JsonDataHelper.loadImageUrls(activity, id);
            AppDatabase.updateImages(activity, values, id);

            // The file's text is read before the file is deleted, so removeImageUrlsBySgId still
            // receives the full content.
            String text = JsonDataHelper.readFileText(context, "ImgJsonUrl");
            File tempFile = FileUtils.getLogFile(context, "ImgJsonUrl");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            JsonDataHelper.removeImageUrlsBySgId(context, text, id);

            // Records are reloaded from the database rather than patched, so the new sync state
            // appears on the next draw.
            activity.records = AppDatabase.getServiceRecords(activity);
            activity.adapter.setRecords(activity.records);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
