/* Stand-in for ShareSDK (not the real SDK): the WeChat client app is not installed. */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {

	public WechatClientNotExistException() {
		super("WeChat client is not installed");
	}
}
