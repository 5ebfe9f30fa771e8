/*
 * Receives each background result of Act_rs_service on the main thread and turns it into UI or the
 * next step. Message 0 stores and shows the package list, and 1 reports a failed order. Message 2
 * starts payment through startPayment. Messages 4 (Alipay) and 5 (WeChat) map the outcome to
 * payStatus, open the order page on success and run confirm task 3.
 */
package com.ixrorix.drivingassistant.rescue;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrorix.drivingassistant.alipay.PayResult;
import com.ixrorix.drivingassistant.model.GoodsInfo;
import com.ixrorix.drivingassistant.model.OrderResult;
import com.ixrorix.drivingassistant.model.PayInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;

class ServiceHandler extends Handler {
    final Act_rs_service service;

    ServiceHandler(Act_rs_service aService) {
        this.service=aService;
    }

    public void handleMessage(Message msg) {
        // This runs before the switch, so every message, including unknown ones, ends the loading
        // state.
        if (service.loadingDialog != null) service.loadingDialog.dismiss();
        switch (msg.what) {
            case 0:
                GoodsInfo info = (GoodsInfo) msg.obj;
                if (info == null) {
                    Toast.makeText(service, "获取服务失败，请稍后再试...", Toast.LENGTH_SHORT).show();
                } else if (info.getStatus() != 1) {
                    Toast.makeText(service, "获取服务失败，请稍后再试...", Toast.LENGTH_SHORT).show();
                } else {
                    service.serviceInfo = info;
                    service.showServiceInfo(service.serviceInfo);
                }
                return;
            case 1:
                OrderResult result = (OrderResult) msg.obj;
                if(result == null){
                    Toast.makeText(service, "创建订单失败", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(service, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                PayInfo payInfo = (PayInfo) msg.obj;
                if(payInfo==null){
                    Toast.makeText(service, "创建支付信息失败", Toast.LENGTH_SHORT).show();
                }else{
                    // Only status 1 starts payment. Otherwise the server's message is shown and no
                    // SDK is called.
                    if(payInfo.getStatus() == 1){
                        service.startPayment(payInfo.getPayData());
                    } else {
                        Toast.makeText(service, payInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 4:
                String resultInfo = (String)msg.obj;
                PayResult payResult = new PayResult(resultInfo);

                String resultStatus = payResult.getResultStatus();
                // "9000" sets payStatus to "1" and opens the order page. "6001" sets "-1" with a
                // cancel toast, and any other code sets "0" with a failure toast.
                if (resultStatus.equals("9000")) {
                    service.payStatus = "1";
                    service.openOrderPage();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    if (resultStatus.equals("6001")) {
                        service.payStatus = "-1";
                        Toast.makeText(service, "支付取消", Toast.LENGTH_SHORT).show();
                    } else {
                        service.payStatus = "0";
                        Toast.makeText(service, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                // The report runs in every branch, after openOrderPage on success. taskMode must
                // be 3 before start(), because run reads it on the new thread.
                service.taskMode = 3;
                new Thread(service).start();
                break;
            case 5:
                // obj must be a WeChat BaseResp. errCode 0 maps to "1", -2 to "-1" and anything
                // else to "0", as in case 4.
                BaseResp resp = (BaseResp) msg.obj;
                if(resp.errCode == 0) {
                    service.payStatus = "1";
                    service.openOrderPage();
                } else {
                    if (resp.errCode == -2) {
                        service.payStatus = "-1";
                        Toast.makeText(service, "支付取消", Toast.LENGTH_SHORT).show();
                    } else {
                        service.payStatus = "0";
                        Toast.makeText(service, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                service.taskMode = 3;
                new Thread(service).start();
                break;
            default:
                break;
        }
    }
}
