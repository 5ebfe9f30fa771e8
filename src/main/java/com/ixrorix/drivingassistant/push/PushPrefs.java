/*
 * Push-related preference helpers: a shared bindStatus string, a bind flag stored as "ok" or "not"
 * under "bind_flag" in the default SharedPreferences, and a lookup of application meta-data
 * values.
 */
package com.ixrorix.drivingassistant.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class PushPrefs {
	public static String bindStatus = "";

	public static void saveBindFlag(Context context, boolean bindFlag) {
		String flag = "not";
		if (bindFlag) {
			flag = "ok";
		}
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("bind_flag", flag);
		// commit() writes synchronously and blocks until the value is stored.
		editor.commit();
	}

	/**
	 * 读取应用 meta-data 中指定键的值，读取不到时返回 null。
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		// Null is returned when the context or key is null, the package is not found, there is no
		// meta-data, or the key is absent or not a string.
		return apiKey;
	}
}
