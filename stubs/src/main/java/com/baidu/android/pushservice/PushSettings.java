/* Stand-in for the Baidu push SDK (not the real SDK): no-op. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	public static void enableDebugMode(Context context, boolean debug) {
	}
}
