/* Stand-in for the Tencent WeChat SDK (not the real SDK), under the obfuscated name the app uses: BaseReq. */
package com.c.a.b.d;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class a_2 extends BaseReq {
}
