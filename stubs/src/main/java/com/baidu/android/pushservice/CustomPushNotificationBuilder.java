/* Stand-in for the Baidu push SDK (not the real SDK): the stand-in posts no notifications, so the style settings are ignored. */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setNotificationDefaults(int defaults) {
	}

	public void setStatusbarIcon(int iconId) {
	}

	public void setLayoutDrawable(int drawableId) {
	}
}
