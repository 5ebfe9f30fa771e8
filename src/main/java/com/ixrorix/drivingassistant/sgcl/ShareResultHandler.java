/*
 * Shows the outcome of a share reported by ShareActionListener. Only messages with what 2 are
 * handled, and arg1 picks success, error or cancel. Success closes the share dialog and shows a
 * toast only when shareInApp is set.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.StringUtils;

/** 分享结果：弹成功/失败/取消 Toast */
class ShareResultHandler extends Handler {
    final Act_Sgcl_Hostory_Detail activity;

    ShareResultHandler(Act_Sgcl_Hostory_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:

                switch (msg.arg1) {
                    case 1:
                        // 成功
                        if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
                            activity.shareDialog.dismiss();
                        }
                        if (activity.shareInApp) {
                            activity.showToast(R.string.share_success);
                        }
                        break;

                    case 2:
                        // obj is the error Throwable, and its simple class name picks the toast,
                        // e.g. QQClientNotExistException shows the QQ-missing text and any
                        // unlisted name shows share_failed.
                        String e = msg.obj.getClass().getSimpleName();
                        // getSimpleName returns an empty string for an anonymous class, and then
                        // no toast is shown.
                        if (!StringUtils.isEmpty(e)) {

                            if ("WechatClientNotExistException".equals(e) || "WechatTimelineNotSupportedException".equals(e)
                                    || "WechatFavoriteNotSupportedException".equals(e)) {
                                activity.showToast(activity.getString(R.string.wechat_client_inavailable));
                            } else if ("QQClientNotExistException".equals(e)) {
                                activity.showToast(activity.getString(R.string.qq_client_inavailable));
                            } else {
                                activity.showToast(activity.getString(R.string.share_failed));
                            }
                        }

                        break;
                    case 3:
                        // A cancel always shows the cancel toast, whether or not the share was
                        // started in the app.
                        activity.showToast(activity.getString(R.string.share_cancel));
                        break;
                }

                break;
        }
    }

}
