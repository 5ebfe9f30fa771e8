/* Stand-in for ShareSDK (not the real SDK): Sina Weibo. No client and no network for its web sign-in, so share and sign-in end in an error. */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable clientMissing() {
		return new Throwable("Sina Weibo is not available on this device");
	}
}
