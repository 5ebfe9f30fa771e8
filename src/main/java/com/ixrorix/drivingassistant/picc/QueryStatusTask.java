/*
 * Background job that sends the sheet's product, order and payment outcome to the server. It posts
 * the ApiResult as message 3, on which PayHandler tells the listener the result.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.ApiResult;

class QueryStatusTask implements Runnable {
    final PaySheet owner;
    private final String orderParam;

    QueryStatusTask(PaySheet owner, String param) {
        this.owner = owner;
        this.orderParam = param;
    }

    @Override
    public void run() {
        String uuid = DeviceInfo.getDeviceUuid(owner.context);
        String token = AppDatabase.queryToken(owner.context, uuid);

        // orderParam is the "1", "-1" or "0" string that PayHandler derived from the Alipay or
        // WeChat response.
        ApiResult apiResult = ApiClient.confirmPayment(owner.productId, owner.orderNo, orderParam, token);
        Message msg = new Message();
        msg.what = 3;
        msg.obj = apiResult;
        owner.handler.sendMessage(msg);
    }
}
