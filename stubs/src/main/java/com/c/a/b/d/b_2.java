/*
 * Stand-in for the Tencent WeChat SDK (not the real SDK), under the obfuscated name the app uses:
 * BaseResp, with its errCode in field a. The app casts this one answer object to b_2, to
 * com.payment.sdk.api.model.PayResponse and to com.tencent.mm.sdk.modelbase.BaseResp, so it is all
 * three, and the constructor sets the code in all three fields.
 */
package com.c.a.b.d;

import com.payment.sdk.api.model.PayResponse;

public class b_2 extends PayResponse {

	/** errCode: 0 ok, -2 user cancelled, other values failed. */
	public int a;

	public b_2(int errCode) {
		this.a = errCode;
		this.errorCode = errCode;
		this.errCode = errCode;
	}
}
