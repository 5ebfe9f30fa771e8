/* Stand-in for the Tencent WeChat SDK (not the real SDK): WeChat's answer; errCode 0 ok, -2 user cancelled. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
}
