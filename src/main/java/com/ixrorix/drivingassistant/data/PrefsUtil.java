/*
 * Stores and reads single settings in one private preferences file. It picks the typed setter from
 * the value's runtime class and reads back through getAll, so the stored type comes back
 * unchanged.
 */
package com.ixrorix.drivingassistant.data;

import android.content.Context;
import android.content.SharedPreferences;

/**应用设置的存取，全部保存在同一个 SharedPreferences 文件中**/
public class PrefsUtil {
	private static final String FILE_NAME = "drivingassistant";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 按值的类型保存（String、Integer、Boolean、Long、Float），其他类型保存其文本 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type, such as a Double, is saved as its String text and reads back as a
			// String. A null value removes the key.
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	/** 读取保存的值（保存时的类型），没有时返回 defaultValue */
	public static Object get(Context context, String key, Object defaultValue) {
		// Reading the whole map means the caller does not have to know the stored type in advance.
		// A missing key returns defaultValue.
		Object value = prefs(context).getAll().get(key);
		return value == null ? defaultValue : value;
	}
}
