/* Stand-in for the Tencent WeChat SDK (not the real SDK), under the obfuscated name the app uses: WXAPIFactory. */
package com.c.a.b.g;

import android.content.Context;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class c_2 {

	/** createWXAPI */
	public static a_2 a(Context context, String appId) {
		return (a_2) WXAPIFactory.createWXAPI(context, appId);
	}
}
