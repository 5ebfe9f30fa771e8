/*
 * Runs the Alipay SDK payment on a worker thread and posts the raw result string to the activity's
 * handler as message 4, where ServiceHandler parses it.
 */
package com.ixrorix.drivingassistant.rescue;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {

    final Act_rs_service service;
    private final String payOrderInfo;

    AlipayPayTask(Act_rs_service aService, String aPayInfo){
        this.service =aService;
        this.payOrderInfo=aPayInfo;
    }

    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(service);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payOrderInfo);

        Message msg = new Message();
        msg.what = 4;
        msg.obj = result;
        service.handler.sendMessage(msg);
    }
}
