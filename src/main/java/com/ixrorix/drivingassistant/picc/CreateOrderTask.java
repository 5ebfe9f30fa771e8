/*
 * Background job that asks the server for payment data for the sheet's order and product. It posts
 * the PayInfo as message 0, which PayHandler turns into a WeChat or Alipay payment.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.PayInfo;

class CreateOrderTask implements Runnable {
    final PaySheet owner;

    CreateOrderTask(PaySheet owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String payType = "";
        // startPay rejects payType -1, so in practice the empty string is not sent.
        if (owner.payType == 0) {
            payType = "alipay";
        } else if (owner.payType == 1) {
            payType = "weixin";
        }

        String uuid = DeviceInfo.getDeviceUuid(owner.context);
        String token = AppDatabase.queryToken(owner.context, uuid);

        PayInfo payInfo = ApiClient.requestPayment(owner.orderNo, owner.productId, payType, token);

        // payInfo may be null here; PayHandler reports that case as a failure to create payment
        // info.
        Message msg = new Message();
        msg.obj = payInfo;
        msg.what = 0;
        owner.handler.sendMessage(msg);
    }
}
