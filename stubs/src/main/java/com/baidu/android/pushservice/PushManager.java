/* Stand-in for the Baidu push SDK (not the real SDK): startWork only records the api key; no network, no bind. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static String apiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
	}

	/** The api key given to the last startWork call, or null. */
	public static String getApiKey() {
		return apiKey;
	}
}
