package com.ixrorix.drivingassistant.cs;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.easemob.EasemobHelper;
import com.easemob.chat.EMChatManager;

/**
 * Chat support screen. If a chat session already exists it logs in again and opens chat; otherwise
 * it creates an account first and logs in from there.
 */
public class Act_cs_main extends Act_Base{

	private boolean connected = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cs_main);
		trackEvent("op_page", "在线客服界面");
		saveCustomerKey();
		if(EasemobHelper.getInstance().isLoggedIn()){
			connected = true ;
			// LoginCallback opens the chat once the login succeeds.
			loginChat(chatAccount("chatUser"), chatAccount("chatPassword"));
		} else{
			createAccount();
		}
	}

	private void saveCustomerKey() {
		// 获取一个随机数
		final SharedPreferences prefs = getSharedPreferences("customernumber", MODE_PRIVATE);
		// The parity of the current time picks one of two keys, so visits split roughly evenly
		// between them.
		String customerKey = System.currentTimeMillis() % 2 == 0 ? "1001" : "1002";
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("customerkey", customerKey);
		editor.commit();
	}

	private void createAccount() {
		// Account creation is a network call, so it runs off the UI thread.
		new Thread(new CreateAccountTask(this, chatAccount("chatUser"), chatAccount("chatPassword"))).start();
	}

	/**
	 * The chat account's name or password: a random string made on the first visit and kept only
	 * on this device, so nobody else can work it out and read this device's chats.
	 */
	private String chatAccount(String key) {
		String value = (String) PrefsUtil.get(this, key, null);
		if (value == null) {
			value = DeviceInfo.randomUuid();
			PrefsUtil.put(this, key, value);
		}
		return value;
	}


	/**
	 * 登录
	 */
	final void loginChat(final String username, final String password) {

		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().logout();
		// The logout above ends any earlier session, so this login uses the given credentials.
		EMChatManager.getInstance().login(username, password, new LoginCallback(this, username, password));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (connected) {
		}
	}




}
