/*
 * Stand-in for the Alipay SDK (not the real SDK): no payment happens. pay() answers at once with
 * Alipay's "user cancelled" result (resultStatus 6001) unless a test set another raw result with
 * the stand-in-only setResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String result;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String r = result;
		return r != null ? r : CANCELLED;
	}

	/** Stand-in only: the raw result the next pay() calls return; null restores "user cancelled". */
	public static void setResult(String rawResult) {
		result = rawResult;
	}
}
