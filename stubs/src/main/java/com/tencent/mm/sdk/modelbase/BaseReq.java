/* Stand-in for the Tencent WeChat SDK (not the real SDK): a request sent to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
