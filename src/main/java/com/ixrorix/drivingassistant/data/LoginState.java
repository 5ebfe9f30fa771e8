package com.ixrorix.drivingassistant.data;

/**网络状态：isLoggedIn 为 true 表示网络可用**/
public class LoginState {
	private final boolean connected;

	public LoginState(boolean connected) {
		this.connected = connected;
	}

	public boolean isLoggedIn() {
		return connected;
	}
}
