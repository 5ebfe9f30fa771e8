/* Stand-in for the Umeng analytics SDK (not the real SDK): no-op. */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
