/*
 * Leaves the splash screen once the delay message arrives. It hands unsynced records to saveOrders
 * and copies the sync settings into preferences. It then picks the next screen and starts the two
 * background services before finishing.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;

class SplashHandler extends Handler {
    final Act_Splash activity;

    SplashHandler(Act_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unsynced database records are handed to saveOrders before either service is started.
        ArrayList logList = AppDatabase.getUnsyncedRecords(activity);
        JsonDataHelper.saveOrders(activity, logList);
        AppUtil.clearImageJson(activity);

        String firstRun = (String) PrefsUtil.get(activity.getBaseContext(), "isFirstRun", "");
        int isSys = AppDatabase.getSyncState(activity);
        int isNetStatus = AppDatabase.getSyncSet(activity);
        PrefsUtil.put(activity.getBaseContext(), "isSys", isSys);
        PrefsUtil.put(activity.getBaseContext(), "isNetStatus", isNetStatus);
        Intent intent = new Intent();
        // Mode 1 goes straight to the web screen with the URL and mode, and WebBackClickListener
        // uses that mode to open the main screen on exit.
        if (activity.mode == 1) {
            intent.setClass(activity, Act_Web.class);
            intent.putExtra("url", activity.url);
            intent.putExtra("mode", activity.mode);
            activity.startActivity(intent);
        }else {
            // An empty first-run flag marks a first launch: the flag is set to "no" and the guide
            // is shown. Any stored value goes to the main screen.
            if (StringUtils.isEmpty(firstRun)) {
                PrefsUtil.put(activity.getBaseContext(), "isFirstRun", "no");
                intent.setClass(activity, Act_Guide.class);
                activity.startActivity(intent);
            } else {
                intent.setClass(activity, Act_main.class);
                activity.startActivity(intent);
            }
        }
        activity.startService(new Intent(activity, MyService.class));

        activity.startService(new Intent(activity, MessageService.class));
        activity.finish();
    }
}
