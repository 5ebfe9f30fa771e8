/*
 * Runs the Alipay PayTask on the thread that PaySheet starts for it, then posts the result string
 * as message 1 to the sheet's handler, where PayHandler parses it.
 */
package com.ixrorix.drivingassistant.picc;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AliPayTask implements Runnable {
    final PaySheet owner;
    private final String payInfo;

    AliPayTask(PaySheet owner, String payInfo) {
        this.owner = owner;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // The sheet's context is cast to Activity here, so the sheet must be built with an
        // Activity.
        PayTask task = new PayTask((Activity) owner.context);
        String result = task.pay(payInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        owner.handler.sendMessage(msg);
    }
}
