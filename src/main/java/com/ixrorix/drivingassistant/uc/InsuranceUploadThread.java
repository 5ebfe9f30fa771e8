package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;

import java.util.ArrayList;

/**
 * Sends the newly chosen insurer to the server. The other profile fields are taken from the
 * local userinfo and usercars rows, so that the upload does not blank them out.
 */
class InsuranceUploadThread extends Thread {
    private final BoxianItemClickListener listener;
    private final String insurerName;

    InsuranceUploadThread(BoxianItemClickListener listener, String insurerName) {
        this.listener = listener;
        this.insurerName = insurerName;
    }

    @Override
    public void run() {
        Act_uc_boxian_list activity = listener.activity;
        // userinfo and usercars hold at most one row each (login clears them first).
        ArrayList users = AppDatabase.queryRows(activity,
                "select telnum,nickname,sex,age,buycartime,getjztime,head_img from userinfo");
        // With no user row, all seven fields are null and dash() turns them into "-".
        String[] user = users.isEmpty() ? new String[7] : (String[]) users.get(0);
        ArrayList cars = AppDatabase.queryRows(activity, "select mid from usercars");
        // Only the first car's mid is sent.
        String carMid = cars.isEmpty() ? null : ((String[]) cars.get(0))[0];
        // The age is stored as e.g. "80后" and sent as "80".
        String age = dash(user[3]);
        if (age.endsWith("后")) {
            // Dashed again, so a bare "后" ends up as "-" rather than "".
            age = dash(age.substring(0, age.length() - 1));
        }
        // pushId is not dashed; a missing id sends the default "".
        String pushId = String.valueOf(PrefsUtil.get(activity, "baidu_push_channelId", ""));
        // This runs on this worker thread, and the result is not read.
        ApiClient.updateUserInfo(activity, dash(user[0]), dash(user[1]), dash(user[2]), age, dash(carMid),
                dash(user[4]), dash(user[5]), "Android", pushId, dash(user[6]), insurerName,
                activity.token);
    }

    /**
     * The server gets "-" for null or empty values: dash("") is "-", dash("80") is "80".
     */
    private static String dash(String value) {
        return value == null || value.length() == 0 ? "-" : value;
    }
}
