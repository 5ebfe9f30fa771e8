/*
 * Stand-in for ShareSDK (not the real SDK): keeps one Platform per name. setUserResult exists only
 * in the stand-in: a test sets the account that a platform's sign-in (showUser) then returns.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	private static final HashMap<String, String> userIds = new HashMap<String, String>();
	private static final HashMap<String, HashMap<String, Object>> userInfos =
			new HashMap<String, HashMap<String, Object>>();

	/**
	 * Does nothing in this stub; ShareSDK reads its app key and platform settings here.
	 */
	public static void initSDK(Context context) {
	}

	/** The platform of that name (SinaWeibo, Wechat, WechatMoments, QQ, QZone), or null. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(null);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(null);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(null);
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ(null);
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone(null);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}

	public static void logDemoEvent(int type, Platform platform) {
	}

	/**
	 * Stand-in only: the next sign-ins on that platform complete with this user id and user info
	 * (the map handed to onComplete). A null userId sets the platform back to "client missing".
	 */
	public static synchronized void setUserResult(String platformName, String userId,
			HashMap<String, Object> userInfo) {
		if (userId == null) {
			userIds.remove(platformName);
			userInfos.remove(platformName);
		} else {
			userIds.put(platformName, userId);
			userInfos.put(platformName, userInfo != null ? userInfo : new HashMap<String, Object>());
		}
	}

	static synchronized String userId(String platformName) {
		return userIds.get(platformName);
	}

	static synchronized HashMap<String, Object> userInfo(String platformName) {
		HashMap<String, Object> info = userInfos.get(platformName);
		return info != null ? new HashMap<String, Object>(info) : null;
	}
}
