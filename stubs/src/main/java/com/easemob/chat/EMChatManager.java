/*
 * Stand-in for the Easemob chat SDK (not the real SDK): a chat service in this process's memory,
 * no server. Accounts live as long as the process (resetAccounts, stand-in only, forgets them).
 * createAccountOnServer throws EaseMobException -1015 (Easemob's USER_ALREADY_EXISTS) for a
 * known user; login answers on the main looper: onSuccess for a known user with that password,
 * else onError -1005 (INVALID_PASSWORD_USERNAME). A sent message joins the conversation with its
 * receiver (nobody answers); conversations live as long as the process.
 */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;

public class EMChatManager {

	private static final int USER_ALREADY_EXISTS = -1015;
	private static final int INVALID_PASSWORD_USERNAME = -1005;
	private static final int ILLEGAL_USER_NAME = -1025;

	private static final EMChatManager instance = new EMChatManager();

	private final HashMap<String, String> accounts = new HashMap<String, String>();
	private final HashMap<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void createAccountOnServer(String username, String password)
			throws EaseMobException {
		if (username == null || username.length() == 0 || password == null) {
			throw new EaseMobException(ILLEGAL_USER_NAME, "illegal user name");
		}
		if (accounts.containsKey(username)) {
			throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists");
		}
		accounts.put(username, password);
	}

	public void login(final String username, final String password, final EMCallBack callback) {
		final boolean ok;
		synchronized (this) {
			ok = password != null && password.equals(accounts.get(username));
			if (ok) {
				currentUser = username;
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (ok) {
					callback.onSuccess();
				} else {
					callback.onError(INVALID_PASSWORD_USERNAME, "invalid user name or password");
				}
			}
		});
	}

	public synchronized void logout() {
		currentUser = null;
	}

	/** The conversations are in memory already; nothing to load. */
	public void loadAllConversations() {
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** Keeps the message in its receiver's conversation; the callback hears of it on the main looper. */
	public void sendMessage(EMMessage message, final EMCallBack callback) {
		getConversation(message.receipt).addMessage(message);
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}

	/** Stand-in only: forgets every account and conversation and logs out. */
	public synchronized void resetAccounts() {
		accounts.clear();
		conversations.clear();
		currentUser = null;
	}
}
