/*
 * Stand-in for the Baidu Map SDK (not the real SDK): this device has no Baidu Map app, so a route
 * request throws unless the web route is allowed; the web route then opens nothing (no browser,
 * no network).
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

	private static boolean supportWebRoute = true;

	public static void setSupportWebRoute(boolean support) {
		supportWebRoute = support;
	}

	public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
		if (option == null || option.startPoint == null || option.endPoint == null) {
			throw new IllegalArgumentException("start and end points are required");
		}
		if (!supportWebRoute) {
			throw new IllegalStateException("Baidu Map app is not installed");
		}
		return true;
	}
}
