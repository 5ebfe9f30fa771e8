package com.ixrorix.drivingassistant.data;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**URL 编码和文件名时间戳**/
public class EncodeUtils {

	/**
	 * 编码 token 放在 URL 路径 info/New_CX_Index/&lt;编码&gt; 中：UTF-8 字节的 Base64，
	 * 用 URL 安全字母表（"-" 和 "_" 代替 "+" 和 "/"），保留 "=" 补位，不换行
	 */
	public static String encode(String str) {
		try {
			// Example: "~~~" encodes to "fn5-", where the standard alphabet would give "fn5+". A
			// null str throws NullPointerException.
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 文件名用的时间戳（当前毫秒数） */
	public static String getTimeStamp() {
		return String.valueOf(System.currentTimeMillis());
	}
}
