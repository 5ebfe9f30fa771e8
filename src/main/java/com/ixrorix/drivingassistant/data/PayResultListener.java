/*
 * Turns a payment sheet outcome into a call of the page's pay_indent function with success, cancel
 * or failed. Cancel and failure also show a short toast; any other result is ignored.
 */
package com.ixrorix.drivingassistant.data;

import android.widget.Toast;

import com.ixrorix.drivingassistant.picc.PaySheet;

class PayResultListener implements PaySheet.PayCallback {
	final JsBridge bridge;
	PayResultListener(JsBridge bridge){
		this.bridge=bridge;
	}
	@Override
	public void onResult(PaySheet.PayResult result) {
		if(result==PaySheet.PayResult.PaySheetSuccess){
			bridge.CallJs("pay_indent","success");
		} else if(result==PaySheet.PayResult.PaySheetCancel) {
			bridge.CallJs("pay_indent","cancel");
			Toast.makeText(bridge.activity, "支付取消", Toast.LENGTH_SHORT).show();
		} else if(result==PaySheet.PayResult.PaySheetFailed) {
			bridge.CallJs("pay_indent","failed");
			Toast.makeText(bridge.activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
