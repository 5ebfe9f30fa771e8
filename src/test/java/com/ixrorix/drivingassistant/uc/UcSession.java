package com.ixrorix.drivingassistant.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

/** The user centre's screens as a person reaches them, and the other parties: the server, camera, gallery, crop. */
class UcSession {

	final ScreenDriver driver;
	final String base;

	UcSession(ScreenDriver driver, String base) {
		this.driver = driver;
		this.base = base;
	}

	/** A request to the server replacement, as another phone would send it. */
	JSONObject post(String json) throws Exception {
		return new JSONObject(AppHost.post(json));
	}

	void openUserCentre() {
		AppHost.start(driver);
		driver.step("tap:mian_top_menu");
		driver.step("tap:main_menu_usercenter");
	}

	/** An account registered on the server (as the register screen does it); returns its token. */
	String register(String phone) throws Exception {
		// auth_reg accepts only the code last sent to that phone, so one is requested first.
		post("{\"cmd\":\"auth_bind_get_vcode\",\"u_id\":\"register\",\"u_tel\":\"" + phone + "\"}");
		// The password is the one openProfile types.
		return post("{\"cmd\":\"auth_reg\",\"u_id\":\"" + phone + "\",\"u_type\":\"1\",\"u_pwd\":\"" + StringUtils.encrypt("secret1")
				+ "\",\"vcode\":\"" + appserver.Server.lastCode(phone) + "\"}").getString("token");
	}

	/** Signs in through the user centre, then opens the profile; returns the session token the app keeps. */
	String openProfile(String phone) throws Exception {
		openUserCentre();
		driver.step("tap:tv_login");
		driver.step("type:ed_username=" + phone);
		driver.step("type:ed_password=secret1");
		driver.step("tap:btn_login");
		driver.waitMs(1500);
		driver.step("tap:linear_detail");
		// Empty when the login left no token in the prefs.
		return String.valueOf(com.ixrorix.drivingassistant.data.PrefsUtil.get(driver.app(), "token", ""));
	}

	/** A tap on the open wheel dialog's wheel, the given number of items below (or above) its centre, then 确定. */
	void wheel(int items) {
		tapWheel("wheel_dialog_content", items);
		driver.step("tap:wheel_dialog_ok");
	}

	/** A tap on a wheel, the given number of items below (or above) its centre; the wheel turns to that item. */
	void tapWheel(String id, int items) {
		View wheel = driver.find(id);
		// The wheel is taken to show five items: a height of 500 with items 1 gives y = 250 + 100
		// = 350.
		float y = wheel.getHeight() / 2f + items * wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
		// Down and up at the same point 50 ms apart make a tap rather than a drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
		// Lets the wheel finish turning before anything reads it.
		driver.waitMs(800);
	}

	/** The profile as the server keeps it. */
	JSONObject serverProfile(String token) throws Exception {
		return post("{\"cmd\":\"auth_user_info_down\",\"token\":\"" + token + "\"}");
	}
}
