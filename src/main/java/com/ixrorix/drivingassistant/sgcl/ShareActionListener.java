/*
 * Turns share SDK callbacks into messages for shareHandler so that ShareResultHandler can show the
 * outcome on that handler's thread. Every message uses what 2 and carries the action in arg2,
 * while arg1 is 1 for complete, 2 for error and 3 for cancel.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/** 分享结果监听：转发给分享结果 Handler */
class ShareActionListener implements PlatformActionListener {
    final Act_Sgcl_Hostory_Detail activity;

    ShareActionListener(Act_Sgcl_Hostory_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // 操作失败的处理代码
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = action;
        // For errors obj holds the Throwable, whose class name ShareResultHandler inspects; the
        // other callbacks put the platform there.
        msg.obj = t;
        activity.shareHandler.sendMessage(msg);
        // 错误记录,Error record
        ShareSDK.logDemoEvent(4, plat);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        activity.shareHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        activity.shareHandler.sendMessage(msg);
    }

}
