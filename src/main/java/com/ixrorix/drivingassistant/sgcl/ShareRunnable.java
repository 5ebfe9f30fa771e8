package com.ixrorix.drivingassistant.sgcl;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.StringUtils;

/** 将分享内容上传到服务器 */
class ShareRunnable implements Runnable {
    private final int index;
    private final String shareText;
    private final int shareType;
    final Act_Sgcl_Hostory_Detail activity;

    ShareRunnable(Act_Sgcl_Hostory_Detail activity, int type, String shareText, int index) {

        this.activity = activity;
        this.shareType = type;
        this.shareText = shareText;
        this.index = index;
    }

    @Override
    public void run() {
        // An empty contact is replaced with "-" before the upload, and the field keeps that value
        // afterwards.
        if (StringUtils.isEmpty(activity.emergencyContact)) {
            activity.emergencyContact = "-";
        }
        activity.result = ApiClient.createShareCase(activity.shareText, "-", activity.sgid, activity.emergencyContact, -1, shareType, shareText);
        Message msg1 = new Message();
        msg1.arg1 = 2;
        msg1.arg2 = index;
        // The server code becomes what, so DetailHandler branches on it (1 success, -1 token
        // failure).
        msg1.what = activity.result.getCode();
        msg1.obj = activity.shareText;
        activity.handler.sendMessage(msg1);
    }
}
