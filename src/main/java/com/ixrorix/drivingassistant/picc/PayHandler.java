/*
 * Main-thread dispatcher for the payment flow. Message 0 carries the created order data and starts
 * the chosen payment. Messages 1 (Alipay) and 2 (WeChat) map the payment outcome to payResult "1",
 * "-1" or "0", then start a status query. Message 3 arrives after that query and reports payResult
 * to the listener.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrorix.drivingassistant.alipay.PayResult;
import com.ixrorix.drivingassistant.model.PayInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;

class PayHandler extends Handler {
    final PaySheet owner;

    PayHandler(PaySheet sheet) {
        super();
        this.owner = sheet;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message closes the dialog shown by startPay or queryPayStatus, and clears the field
        // so the next step can show a new one.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }

        if (msg.what == 0) { // create order
            PayInfo info = (PayInfo)msg.obj;
            // A null PayInfo and a status other than 1 both end the flow here, with a toast and no
            // callback.
            if (info == null) {
                Toast.makeText(owner.context, "创建支付信息失败", Toast.LENGTH_SHORT).show();
            } else {
                if (info.getStatus() == 1) {
                    owner.dispatchPay(info.getData());
                } else {
                    Toast.makeText(owner.context, info.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (msg.what == 1){ // alipay
            String rs = (String) msg.obj;
            PayResult payResult = new PayResult(rs);
            // Only "9000" sets "1" and "6001" sets "-1"; every other status, "0". For WeChat,
            // errCode 0 and -2 map the same way.
            if(payResult.getResultStatus().equals("9000")) {
                owner.payResult = "1";
            } else if (payResult.getResultStatus().equals("6001")) {
                // the pay listener tells the user (PayResultListener), as for WeChat
                owner.payResult = "-1";
            } else {
                owner.payResult = "0";
            }

            owner.queryPayStatus(owner.payResult);

        } else if (msg.what == 2) { // weixin
            BaseResp response = (BaseResp) msg.obj;
            if(response.errCode == 0) {
                owner.payResult = "1";
            } else if (response.errCode == -2) {
                owner.payResult = "-1";
            } else {
                owner.payResult = "0";
            }

            owner.queryPayStatus(owner.payResult);

        } else if (msg.what == 3) {
            // The outcome comes from the stored payResult, which the query step does not change,
            // so "1" gives success and "-1" gives cancel.
            if (owner.payListener != null) {
                if (owner.payResult.equals("1")) {
                    owner.payListener.onResult(PaySheet.PayResult.PaySheetSuccess);
                } else if (owner.payResult.equals("-1")) {
                    owner.payListener.onResult(PaySheet.PayResult.PaySheetCancel);
                } else if (owner.payResult.equals("0")) {
                    owner.payListener.onResult(PaySheet.PayResult.PaySheetFailed);
                } else {
                    // Any other value, such as the initial empty string, is reported as a failure.
                    owner.payListener.onResult(PaySheet.PayResult.PaySheetFailed);
                }
            }
        }
    }
}
