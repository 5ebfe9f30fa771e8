/*
 * Confirm callback for the insurance dialog's call prompt: confirming logs an analytics event and
 * then dials the stored number with the insurance dialog's context, and cancelling does nothing.
 */
package com.ixrorix.drivingassistant.cui;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 拨号提示确认执行事件
 */
class CallConfirmListener implements ConfirmCallback{
	private final String phoneNumber;             // 要拨打的电话号码
	/**
	 * Owning insurance dialog; only its context is read, both for the analytics event and for the
	 * dial call.
	 */
	final InsuranceDialog dialog;

	CallConfirmListener(InsuranceDialog insuranceDialog, String phone) {
		dialog = insuranceDialog;
		phoneNumber = phone;
	}

	@Override
	public void onConfirm() {
		MobclickAgent.onEvent(dialog.context, 
				"op_control", "事故处理-主页事故报警点击");
		AppUtil.dial(dialog.context, phoneNumber);   // 调用拨号功能		
	}

	@Override
	public void onCancel() {
	}
}
