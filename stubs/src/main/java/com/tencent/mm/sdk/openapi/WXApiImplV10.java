/*
 * Stand-in for the Tencent WeChat SDK (not the real SDK): the implementation behind IWXAPI. No WeChat and no payment: registerApp records
 * the app id, sendReq records the request and returns true (false for a null request). A payment request is answered
 * as WeChat answers it, by starting the app's .wxapi.WXPayEntryActivity with the answer's code: -2 (user cancelled)
 * unless a test set another with the stand-in-only setPayResult. handleIntent reads WeChat's intent
 * extras: "_wxapi_baseresp_errcode" (int) gives an answer (BaseResp with that errCode) to the
 * handler's onResp, "_wxapi_command_type" alone gives a request to its onReq; anything else is ignored.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXApiImplV10 implements IWXAPI {

	private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
	private static final List<String> registeredAppIds = new ArrayList<String>();
	private static volatile int payResult = -2;

	private final Context context;

	WXApiImplV10(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		synchronized (registeredAppIds) {
			registeredAppIds.add(appId);
		}
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null) {
			return false;
		}
		synchronized (sentRequests) {
			sentRequests.add(req);
		}
		if (req instanceof com.tencent.mm.sdk.modelpay.PayReq) {
			Intent answer = new Intent();
			answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			answer.putExtra("_wxapi_baseresp_errcode", payResult);
			context.startActivity(answer);
		}
		return true;
	}

	/** Stand-in only: the code the next payment answers carry (0 paid, -2 user cancelled, other failed); -2 restores. */
	public static void setPayResult(int errCode) {
		payResult = errCode;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null) {
			return false;
		}
		if (intent.hasExtra("_wxapi_baseresp_errcode")) {
			BaseResp resp = new BaseResp() {
			};
			resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
			handler.onResp(resp);
			return true;
		}
		if (intent.hasExtra("_wxapi_command_type")) {
			handler.onReq(new BaseReq() {
			});
			return true;
		}
		return false;
	}

	/** Stand-in only: the app ids registered so far by any API object, oldest first. */
	public static List<String> getRegisteredAppIds() {
		synchronized (registeredAppIds) {
			return new ArrayList<String>(registeredAppIds);
		}
	}

	/** Stand-in only: the requests sent so far by any API object, oldest first. */
	public static List<BaseReq> getSentRequests() {
		synchronized (sentRequests) {
			return new ArrayList<BaseReq>(sentRequests);
		}
	}
}
