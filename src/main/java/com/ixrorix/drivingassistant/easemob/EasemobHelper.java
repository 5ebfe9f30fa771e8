/*
 * Keeps the chat login state as a saved user name and password in a preferences file of its own.
 * Logging out ends the SDK session, clears both saved values and reports success to a callback.
 * init must run before login, setPassword or logout, since those use prefs directly. isLoggedIn
 * instead returns false when init has not run.
 */
package com.ixrorix.drivingassistant.easemob;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信帮助类：保存在线客服聊天账号（用户名/密码），并负责登出。
 * 账号保存在 SharedPreferences 中，存在账号即视为已登录过。
 */
public class EasemobHelper {

	private static final String PREFS_NAME = "easemob";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "password";

	/**
	 * Shared instance. The public constructor also overwrites it, so getInstance returns the most
	 * recently created object.
	 */
	private static EasemobHelper instance;

	private SharedPreferences prefs;
	private EMCallBack callBack;

	public EasemobHelper() {
		instance = this;
	}

	public static synchronized EasemobHelper getInstance() {
		if (instance == null) {
			instance = new EasemobHelper();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 记录已登录聊天服务器的用户名
	 */
	public void login(String userName) {
		prefs.edit().putString(KEY_USERNAME, userName).commit();
	}

	public void setPassword(String password) {
		prefs.edit().putString(KEY_PASSWORD, password).commit();
	}

	/**
	 * 已保存用户名和密码即为登录过
	 */
	public boolean isLoggedIn() {
		// Both values must be present; a user name saved without a password still counts as logged
		// out.
		return prefs != null && prefs.getString(KEY_USERNAME, null) != null
				&& prefs.getString(KEY_PASSWORD, null) != null;
	}

	/**
	 * 登出聊天服务器并清除保存的账号；logoutCallBack 为 null 时通知 registerCallBack 注册的回调（若有）
	 */
	public void logout(EMCallBack logoutCallBack) {
		// The saved account is cleared after the SDK logout call returns. The chosen callback then
		// gets onSuccess; onError is never called from here.
		EMChatManager.getInstance().logout();
		prefs.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).commit();
		EMCallBack cb = logoutCallBack != null ? logoutCallBack : callBack;
		if (cb != null) {
			cb.onSuccess();
		}
	}

	/**
	 * 注册默认的登出结果回调
	 */
	public void registerCallBack(EMCallBack callBack) {
		this.callBack = callBack;
	}
}
