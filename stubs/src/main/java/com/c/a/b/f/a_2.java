/* Stand-in for the Tencent WeChat SDK (not the real SDK), under the obfuscated name the app uses: PayReq. */
package com.c.a.b.f;

public class a_2 extends com.c.a.b.d.a_2 {

	/** appId */
	public String c;
	/** partnerId */
	public String d;
	/** prepayId */
	public String e;
	/** nonceStr */
	public String f;
	/** timeStamp */
	public String g;
	/** packageValue */
	public String h;
	/** sign */
	public String i;
}
