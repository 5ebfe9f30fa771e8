/*
 * Static helpers that report device and app facts: screen metrics, the app version name, the
 * kernel version and a formatted current time. They also build a 32-character device id from
 * telephony and ANDROID_ID values, falling back to a random id. Failures are logged and yield an
 * empty string, or for the device id, the app-wide currentUser value.
 */
package com.ixrorix.drivingassistant.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ixrorix.drivingassistant.DrivingassistantApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 生成终端 ids.
 */
public final class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();
    /**
     * device information
     */
    public static final String model = Build.MODEL;
    public static final String buildDisplay = Build.DISPLAY;
    public static final String osVersion = Build.VERSION.RELEASE;
    /**
     * One shared instance: each getDisplayMetrics call overwrites it and returns the same object,
     * so earlier results change too.
     */
    private static final DisplayMetrics displayMetrics = new DisplayMetrics();

	public static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowMgr.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}

	/**
	 * 获取应用程序版本号 
	 */
	public static String getAppVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		// Stays empty if the package lookup fails.
		String version = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "获取应用程序版本失败，原因：" + e.getMessage());
		}

		return version;
	}

	/**
	 * 获取内核版本号
	 */
	public static String getKernelVersion() {
		String version = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/version"), 8192);
			// The third whitespace-separated token of the first line: "Linux version 4.14.0 (...)"
			// gives "4.14.0". Any exception, including a null first line, leaves "".
			version = br.readLine().split("\\s+")[2];
		} catch (Exception e) {
			Log.e(TAG, "获取系统内核版本失败，原因：" + e.getMessage());
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return version;
	}

	/**
	 * 获取设备id
	 */
	public static String getDeviceUuid(final Context context) {
		String deviceId = null;
		try {
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice = tm.getDeviceId();
			String tmSerial = tm.getSimSerialNumber();
			if (tmSerial == null)
				tmSerial = "";

			final String androidId = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// The high 64 bits come from the ANDROID_ID hash. The low 64 bits put the device id
			// hash in the upper half, ORed with the SIM serial hash.
			final UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			// Removing the four dashes leaves 32 hex characters.
			deviceId = deviceUuid.toString().replace("-", "");
		} catch (final Exception e) {
			// Any exception, such as hashCode on a null id, lands here. A random id is made once
			// and kept in currentUser, so later failing calls return the same value.
			if (StringUtils.isEmpty(DrivingassistantApp.currentUser))
				DrivingassistantApp.currentUser = randomUuid();
			deviceId = DrivingassistantApp.currentUser;
		}
		return deviceId;
	}
	
	/**
	 * make random 32 character String.
	 */
	public static String randomUuid() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString().replace("-", "");
	}
	
	/**
	 * get current date
	 */
	public static String getCurrentTime(){
		Date curDate = new Date(System.currentTimeMillis());
		// Minute precision in 24-hour form, with no seconds; a new formatter is made for each
		// call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(curDate);
	}


}
