/* Stand-in for ShareSDK's WeChat utils (not the real SDK): a message exchanged with WeChat. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
}
