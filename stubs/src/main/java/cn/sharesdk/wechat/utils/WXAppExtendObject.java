/* Stand-in for ShareSDK's WeChat utils (not the real SDK): app data carried in a WeChat message. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
