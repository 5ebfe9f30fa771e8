/*
 * Handles messages on the accident detail screen from both photo loading and share uploads,
 * closing the loading dialog first for any message. ImageLoadTask sends 1 when it found photos and
 * 2 when it found none. ShareRunnable sends the server result code with arg1 2, the share position
 * in arg2 and the share text in obj. A code 1 upload therefore also runs the thumbnail step before
 * shareTo.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.AppUtil;

/** 分享进度/结果消息处理（含 Token 失效提示登录） */
class DetailHandler extends Handler {
    final Act_Sgcl_Hostory_Detail activity;

    DetailHandler(Act_Sgcl_Hostory_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Every mode but 1 (whose photos are server addresses) starts a ThumbnailTask
                // once ImageLoadTask has found local photos.
                if (activity.mode != 1) {
                    activity.new ThumbnailTask().execute();
                }

                // arg1 2 marks a message from ShareRunnable, and the server message in result
                // becomes the share link, e.g. code 1 with arg2 0 calls shareTo(0, link, text).
                if (msg.arg1 == 2) {
                    String shareUrl = activity.result.getMessage();
                    String text = String.valueOf(msg.obj);
                    activity.shareTo(msg.arg2, shareUrl, text);
                }

                break;
            // Code -1 is handled as an expired token and offers login.
            case -1:
                String title = activity.getString(R.string.token_failure);
                String message = activity.getString(R.string.logining);
                String llbtText = activity.getString(R.string.now_unlogin);
                AppUtil.showDialog(activity, title, message, llbtText, 3, activity.screenWidth);

                break;

            case 2:
                // 消息 2 不做提示
                break;

            // Any other code, such as 0 from an upload, shows the share-failed toast.
            default:
                activity.showToast(R.string.share_failed);
                break;
        }
    }

}
