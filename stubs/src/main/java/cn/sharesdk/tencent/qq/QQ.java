/* Stand-in for ShareSDK (not the real SDK): QQ. Its client app is not installed, so share and sign-in end in QQClientNotExistException. */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable clientMissing() {
		return new QQClientNotExistException();
	}
}
