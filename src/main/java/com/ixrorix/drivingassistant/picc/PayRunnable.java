/*
 * Runs the Alipay PayTask for one order string, which blocks until the payment flow returns. It
 * posts the raw result string as what 4 for OrderPayHandler to parse.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final Act_picc_pay activity;
	private final String orderInfo;

	PayRunnable(Act_picc_pay activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);
		String result = alipay.pay(orderInfo);
		Message msg = new Message();
		msg.what = 4;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
