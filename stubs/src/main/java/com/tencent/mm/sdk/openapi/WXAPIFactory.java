/* Stand-in for the Tencent WeChat SDK (not the real SDK): makes the WeChat API object. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApiImplV10(context);
	}
}
