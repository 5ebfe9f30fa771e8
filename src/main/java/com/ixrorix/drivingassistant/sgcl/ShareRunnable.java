/*
 * Uploads the share text and head image for this accident to the server with the chosen image
 * flag, stores the result on the activity and reports it to the detail screen's handler.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.StringUtils;

/** 将分享内容上传到服务器 */
class ShareRunnable implements Runnable {
    private final int index;
    private final String token;
    private final int imageFlag;
    final Act_Sgcl_Hostory_Detail activity;

    ShareRunnable(Act_Sgcl_Hostory_Detail activity, int imageFlag, String token, int index) {

        this.activity = activity;
        this.imageFlag = imageFlag;
        this.token = token;
        this.index = index;
    }

    @Override
    public void run() {
        // An empty head image is replaced with "-" before the upload, and the field keeps that value
        // afterwards.
        if (StringUtils.isEmpty(activity.headImg)) {
            activity.headImg = "-";
        }
        // result is set before the message is sent because DetailHandler reads its message as the
        // share link.
        activity.result = ApiClient.createShareCase(activity.shareText, "-", activity.sgid, activity.headImg, -1, imageFlag, token);
        Message msg = new Message();
        // arg1 2 marks this as an upload result, what carries the server code and arg2 the share
        // position, so a code 1 result leads to shareTo.
        msg.arg1 = 2;
        msg.arg2 = index;
        msg.what = activity.result.getCode();
        msg.obj = activity.shareText;
        activity.handler.sendMessage(msg);
    }
}
