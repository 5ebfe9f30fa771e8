/*
 * Shows the outcome of a share on the web screen, reading the codes that ShareActionListener posts
 * with what 2.
 */
package com.ixrorix.drivingassistant;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.data.StringUtils;

class WebShareHandler extends Handler {
    final Act_Web activity;

    WebShareHandler(Act_Web activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // arg1 1 is complete, 2 error and 3 cancel; other values of what or arg1 are ignored.
        switch(msg.what){
            case 2:
                switch (msg.arg1) {
                    case 1: {
                        // 成功
                        if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
                            activity.shareDialog.dismiss();
                        }
                        if (activity.shareEnabled) {
                            activity.showToast(R.string.share_success);
                        }
                        break;
                    }
                    case 2: {
                        // 失败
                        String expName = msg.obj.getClass().getSimpleName();
                        if (!StringUtils.isEmpty(expName)) {
                            if ("WechatClientNotExistException".equals(expName)
                                    || "WechatTimelineNotSupportedException".equals(expName)
                                    || "WechatFavoriteNotSupportedException".equals(expName)) {
                                activity.showToast(activity.getString(R.string.wechat_client_inavailable));
                            } else if ("QQClientNotExistException".equals(expName)) {
                                activity.showToast(activity.getString(R.string.qq_client_inavailable));
                            } else {
                                activity.showToast(activity.getString(R.string.share_failed));
                            }
                        }
                        break;
                    }
                    // Cancel shows a toast but does not close the dialog.
                    case 3:
                        // 取消
                        activity.showToast(activity.getString(R.string.share_cancel));
                        break;
                }
                break;
        }
    }
}
