/* Stand-in for the Baidu push SDK (not the real SDK): startWork only records the api key; no network, no bind.
   clickNotification (stand-in only) is a person tapping a pushed notification: the app's receiver hears of it. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

	private static String apiKey;

	/**
	 * Unlike the real SDK, no onBind callback ever follows this call.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
	}

	/** The api key given to the last startWork call, or null. */
	public static String getApiKey() {
		return apiKey;
	}

	/** A person taps a pushed notification: the app's push receiver gets it, as from the push service (stand-in only). */
	public static void clickNotification(Context context, String title, String description, String customContent) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK);
		intent.setPackage(context.getPackageName());
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		intent.putExtra("custom_content", customContent);
		context.sendBroadcast(intent);
	}
}
