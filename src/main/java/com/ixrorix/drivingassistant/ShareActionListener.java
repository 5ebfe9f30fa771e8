/*
 * Relays share results from the share library to the web activity's handler as messages with what
 * 2. arg1 gives the outcome: 1 complete, 2 error, 3 cancel. arg2 carries the action. obj holds the
 * thrown error on failure, which the handler uses to choose the message, and the platform
 * otherwise. Posting through the handler moves each result onto the handler's thread.
 */
package com.ixrorix.drivingassistant;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
    final Act_Web activity;

    ShareActionListener(Act_Web activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // 操作失败的处理代码
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        activity.handler.sendMessage(msg);
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // 操作成功的处理代码
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // 操作取消的处理代码
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        activity.handler.sendMessage(msg);
    }
}
