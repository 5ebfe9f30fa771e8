/* Stand-in for ShareSDK (not the real SDK): WechatMoments. Its client app is not installed, so share and sign-in end in WechatClientNotExistException. */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable clientMissing() {
		return new WechatClientNotExistException();
	}
}
