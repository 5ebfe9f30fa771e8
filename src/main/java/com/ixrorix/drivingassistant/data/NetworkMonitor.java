/*
 * Process-wide singleton that answers connectivity questions from the active network reported by
 * ConnectivityManager. It keeps an application context, set by init or lazily by getNetworkState.
 * Until that context is set, isConnected reports false and getNetworkType returns an empty string.
 */
package com.ixrorix.drivingassistant.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**通过 ConnectivityManager 查询网络状态；应用启动时由 DrivingassistantApp 调用 init**/
public class NetworkMonitor {
	private static NetworkMonitor instance = new NetworkMonitor();
	private Context context;

	private NetworkMonitor() {
	}

	public static NetworkMonitor getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		// The application context is kept instead of the caller's, so the singleton does not hold
		// on to an Activity.
		context = ctx.getApplicationContext();
	}

	/** 当前网络状态（isConnected 即网络可用） */
	public NetworkState getNetworkState(Context ctx) {
		if (context == null) {
			init(ctx);
		}
		return new NetworkState(isConnected());
	}

	/** 是否有已连接的网络 */
	public boolean isConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前网络类型："WIFI"、"MOBILE"，其他类型为其类型名，无网络为 "" */
	public String getNetworkType() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "MOBILE";
		}
		return info.getTypeName();
	}

	private NetworkInfo getActiveNetworkInfo() {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and having no active network both return null, which the callers above
		// treat as offline.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
