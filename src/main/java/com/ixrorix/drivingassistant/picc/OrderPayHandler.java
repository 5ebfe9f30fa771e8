/*
 * Main-thread receiver for the pay screen's order, pay-info and payment-result messages. It maps
 * Alipay (what 4) and WeChat (what 5) outcomes onto one payCode: "1" for paid, "-1" for cancelled
 * and "0" for failed. It then reruns the activity on a new thread with action 3. The loading
 * dialog, if present, is dismissed for every message.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrorix.drivingassistant.alipay.PayResult;
import com.ixrorix.drivingassistant.model.OrderResult;
import com.ixrorix.drivingassistant.model.PayInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;

class OrderPayHandler extends Handler {
	final Act_picc_pay activity;

	OrderPayHandler(Act_picc_pay activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		switch (msg.what) {
		case 1:
			// what 1 only reports. A null order means creation failed; otherwise the server
			// message is shown.
			OrderResult order = (OrderResult) msg.obj;
			if (order == null) {
				Toast.makeText(activity, "创建订单失败", Toast.LENGTH_SHORT).show();
				break;
			} else {
				Toast.makeText(activity, order.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			}

		case 2:
			PayInfo payInfo = (PayInfo) msg.obj;
			if (payInfo == null) {
				Toast.makeText(activity, "创建支付信息失败", Toast.LENGTH_SHORT).show();
				break;
			}
			// Only status 1 goes on to payment with the returned order string, and any other
			// status shows the server message.
			if (payInfo.getStatus() == 1) {
				activity.handleOrder(payInfo.getOrderInfo());
			} else {
				Toast.makeText(activity, payInfo.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			}

			break;
		case 4:
			// Alipay result: "9000" paid, "6001" cancelled
			String result = (String) msg.obj;
			PayResult payResult = new PayResult(result);
			String resultStatus = payResult.getResultStatus();
			if (resultStatus.equals("9000")) {
				activity.payCode = "1";
				activity.finishActivitiesAfterWeb();
			} else if (resultStatus.equals("6001")) {
				activity.payCode = "-1";
				Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
			} else {
				activity.payCode = "0";
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			}
			// payCode and action are assigned before the thread starts, so they are already in
			// place when the activity's run() executes.
			activity.action = 3;
			new Thread(activity).start();
			break;
		case 5:
			// 0 paid, -2 cancelled
			BaseResp response = (BaseResp) msg.obj;
			if (response.errCode == 0) {
				activity.payCode = "1";
				activity.finishActivitiesAfterWeb();
			} else if (response.errCode == -2) {
				activity.payCode = "-1";
				Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();

			} else {
				activity.payCode = "0";
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			}
			activity.action = 3;
			new Thread(activity).start();
			break;
		}
	}
}
