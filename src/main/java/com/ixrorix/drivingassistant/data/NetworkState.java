/*
 * Immutable snapshot of connectivity, taken at the moment it was created.
 */
package com.ixrorix.drivingassistant.data;

/**网络状态：isConnected 为 true 表示网络可用**/
public class NetworkState {
	private final boolean connected;

	public NetworkState(boolean connected) {
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}
}
