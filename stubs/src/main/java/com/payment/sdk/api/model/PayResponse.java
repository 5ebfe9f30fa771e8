/* Stand-in for the payment SDK's answer model (not the real SDK): a WeChat payment answer; errorCode 0 paid, -2 user cancelled. The stand-in's WeChat answer object (com.c.a.b.d.b_2) extends it. */
package com.payment.sdk.api.model;

import com.tencent.mm.sdk.modelbase.BaseResp;

public abstract class PayResponse extends BaseResp {

	public int errorCode;
}
