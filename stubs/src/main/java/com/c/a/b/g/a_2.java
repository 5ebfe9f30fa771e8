/* Stand-in for the Tencent WeChat SDK (not the real SDK), under the obfuscated name the app uses: IWXAPI. Implemented by com.tencent.mm.sdk.openapi.WXApiImplV10. */
package com.c.a.b.g;

import android.content.Intent;

public interface a_2 {

	/** registerApp */
	boolean a(String appId);

	/** sendReq */
	boolean a(com.c.a.b.d.a_2 req);

	/** handleIntent */
	boolean a(Intent intent, b_2 handler);
}
