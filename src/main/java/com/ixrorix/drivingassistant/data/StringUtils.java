/*
 * Helpers for text values and times. The empty checks treat the placeholder "-" as empty, and
 * number parsing falls back to 0. All time helpers share one parser that normalizes separators
 * before reading "yyyy-MM-dd HH:mm". Because of that, isAfter, shiftHours and the format methods
 * accept the same inputs, and they fall back to the original text when parsing fails.
 */
package com.ixrorix.drivingassistant.data;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**字符串、时间相关的工具方法**/
public class StringUtils {
	/** 时间格式，与提醒时间、事故时间一致，如 "2020-01-02 08:30" */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * null、"" 以及占位值 "-" 都算空（数据库和接口用 "-" 表示未设置）
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || str.equals("-");
	}

	/** 两个字符串是否相等，两个都为 null 也算相等 */
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** 解析 JSON 前整理文件文本：null 变为 ""，去掉开头的 BOM 和首尾空白 */
	public static String clean(String str) {
		if (str == null) {
			return "";
		}
		// A leading byte-order mark would otherwise be the first character the JSON parser sees.
		if (str.startsWith("\uFEFF")) {
			str = str.substring(1);
		}
		return str.trim();
	}

	/** 显示用的值：null 和占位值 "-" 显示为 "" */
	public static String displayValue(String str) {
		if (str == null || str.equals("-")) {
			return "";
		}
		return str;
	}

	/** 字符串转整数，无法转换时为 0 */
	public static int toInteger(String str) {
		try {
			// Surrounding spaces are allowed. Null, decimals and overflowing values all give 0;
			// for example " 42 " is 42 and "4.2" is 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 字符串转布尔值，只有 "true"（不分大小写）为 true */
	public static boolean toBoolean(String str) {
		// null gives false.
		return Boolean.parseBoolean(str);
	}

	/** 密码的发送形式：UTF-8 字节的 MD5，32 位小写十六进制 */
	public static String encrypt(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// The mask maps each byte to 0-255, so it prints as exactly two hex digits; for
				// example -1 becomes "ff".
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 从 from 到 to（含两端）的年份列表，如 {"1955", ..., "2020"} */
	public static String[] yearRange(int from, int to) {
		// When to is below from the result is empty. For example, (2018, 2020) gives 3 entries.
		if (to < from) {
			return new String[0];
		}
		String[] years = new String[to - from + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(from + i);
		}
		return years;
	}

	/** 当前时间，格式 "yyyy-MM-dd HH:mm" */
	public static String getCurrentTime() {
		// A new formatter is created on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	/** 当前时间的 {年, 月(0-11), 日, 时, 分} */
	public static int[] getCurrentDate() {
		Calendar c = Calendar.getInstance();
		// The month is zero-based as in Calendar, so March is 2.
		return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
	}

	/** 时间 a 是否晚于时间 b（"yyyy-MM-dd HH:mm"，月日可不补零）；无法解析时为 false */
	public static boolean isAfter(String a, String b) {
		Date da = parseTime(a);
		Date db = parseTime(b);
		return da != null && db != null && da.after(db);
	}

	/** 时间加上 hours 小时；无法解析时原样返回 */
	public static String shiftHours(String time, int hours) {
		Date d = parseTime(time);
		if (d == null) {
			return time;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Negative hours move backwards, and the day, month and year roll over. For example,
		// "2020-01-31 23:00" plus 2 gives "2020-02-01 01:00".
		c.add(Calendar.HOUR_OF_DAY, hours);
		return new SimpleDateFormat(TIME_FORMAT).format(c.getTime());
	}

	/** 服务器的事故时间统一为 "yyyy-MM-dd HH:mm"；无法解析时原样返回 */
	public static String formatTime(String time) {
		return formatAs(time, TIME_FORMAT);
	}

	/** 时间的日期部分 "yyyy-MM-dd" */
	public static String formatDate(String time) {
		return formatAs(time, "yyyy-MM-dd");
	}

	/** 时间的时分部分 "HH:mm" */
	public static String formatHour(String time) {
		return formatAs(time, "HH:mm");
	}

	/** 距离（米）显示为 "850米" 或 "1.2公里" */
	public static String formatDistance(int meters) {
		if (meters < 1000) {
			return meters + "米";
		}
		// Integer division first truncates to whole hundreds. So 1000 shows "1.0公里", 1250 shows
		// "1.2公里" and 1999 shows "1.9公里".
		return (meters / 100) / 10.0 + "公里";
	}

	private static String formatAs(String time, String pattern) {
		Date d = parseTime(time);
		if (d == null) {
			// Unparsable text is returned unchanged, and null becomes "".
			return time == null ? "" : time;
		}
		return new SimpleDateFormat(pattern).format(d);
	}

	/** 解析 "yyyy-MM-dd HH:mm"，也接受 "/" 分隔、"T" 分隔和后面的秒 */
	private static Date parseTime(String time) {
		if (time == null) {
			return null;
		}
		try {
			// parse reads only the leading date and time and ignores the rest of the text. For
			// example, "2020/1/2T8:30:15" becomes "2020-1-2 8:30:15" and parses as 08:30 on 2
			// January.
			return new SimpleDateFormat(TIME_FORMAT).parse(time.trim().replace('/', '-').replace('T', ' '));
		} catch (ParseException e) {
			return null;
		}
	}
}
