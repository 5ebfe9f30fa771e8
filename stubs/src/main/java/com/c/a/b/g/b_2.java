/* Stand-in for the Tencent WeChat SDK (not the real SDK), under the obfuscated name the app uses: IWXAPIEventHandler. */
package com.c.a.b.g;

public interface b_2 {

	/** onReq */
	void a(com.c.a.b.d.a_2 req);

	/** onResp */
	void a(com.c.a.b.d.b_2 resp);
}
