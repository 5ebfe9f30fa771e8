/* Stand-in for the Tencent WeChat SDK (not the real SDK): WeChat's answer; errCode 0 ok, -2 user cancelled. The one answer object the stand-in makes is a com.c.a.b.d.b_2 (the SDK's obfuscated name), which extends this class. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
}
