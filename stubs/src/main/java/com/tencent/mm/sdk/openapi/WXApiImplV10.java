/*
 * Stand-in for the Tencent WeChat SDK (not the real SDK): one implementation behind both names the
 * app uses (IWXAPI and the obfuscated com.c.a.b.g.a_2). No WeChat and no payment: registerApp records
 * the app id, sendReq records the request and returns true (false for a null request). A payment request is answered
 * as WeChat answers it, by starting the app's .wxapi.WXPayEntryActivity with the answer's code: -2 (user cancelled)
 * unless a test set another with the stand-in-only setPayResult. handleIntent reads WeChat's intent
 * extras: "_wxapi_baseresp_errcode" (int) gives an answer (com.c.a.b.d.b_2) to the handler,
 * "_wxapi_command_type" alone gives a request (com.c.a.b.d.a_2); anything else is ignored.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXApiImplV10 implements IWXAPI, com.c.a.b.g.a_2 {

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
		if (req instanceof com.tencent.mm.sdk.modelpay.PayReq || req instanceof com.c.a.b.f.a_2) {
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

	/** Registers the app id (obfuscated name). */
	@Override
	public boolean a(String appId) {
		return registerApp(appId);
	}

	/** Sends a request (obfuscated name). */
	@Override
	public boolean a(com.c.a.b.d.a_2 req) {
		return sendReq(req);
	}

	/** Hands the answer or request carried by a WeChat intent to the handler (obfuscated name). */
	@Override
	public boolean a(Intent intent, com.c.a.b.g.b_2 handler) {
		if (intent == null || handler == null) {
			return false;
		}
		if (intent.hasExtra("_wxapi_baseresp_errcode")) {
			handler.a(new com.c.a.b.d.b_2(intent.getIntExtra("_wxapi_baseresp_errcode", 0)));
			return true;
		}
		if (intent.hasExtra("_wxapi_command_type")) {
			handler.a(new com.c.a.b.d.a_2());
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
