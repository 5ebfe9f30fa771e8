package com.ixrorix.drivingassistant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowActivity;

/**
 * The device's other apps that answer a screen's request: the camera (ACTION_IMAGE_CAPTURE), the gallery
 * (ACTION_GET_CONTENT) and crop (com.android.camera.action.CROP). An answer writes a small picture where the request
 * says (or hands it back as the request expects) and delivers RESULT_OK to the asking screen; a cancel delivers
 * RESULT_CANCELED.
 */
class OtherApps {

	static final String CROP = "com.android.camera.action.CROP";

	final ScreenDriver driver;
	Activity asker;
	ShadowActivity.IntentForResult request;
	int pictures;

	OtherApps(ScreenDriver driver) {
		this.driver = driver;
	}

	/** Takes the request when one of these apps answers it; false for any other. */
	boolean ask(Activity asker, ShadowActivity.IntentForResult request) {
		String action = request.intent.getAction();
		// Any other action is left to the driver, which only logs it.
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && !Intent.ACTION_GET_CONTENT.equals(action) && !CROP.equals(action)) {
			return false;
		}
		this.asker = asker;
		this.request = request;
		return true;
	}

	String name() {
		String action = request.intent.getAction();
		return MediaStore.ACTION_IMAGE_CAPTURE.equals(action) ? "camera" : CROP.equals(action) ? "crop" : "gallery";
	}

	/** The open app does its work and answers RESULT_OK. */
	void answer() {
		if (request == null) {
			throw new IllegalStateException("no other app is open");
		}
		Intent in = request.intent;
		Uri out = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff3366cc);
		Intent data = null;
		try {
			if (Intent.ACTION_GET_CONTENT.equals(in.getAction())) {
				// a gallery names a picture by the phone's path of the external storage, /sdcard
				String name = "DCIM/Camera/IMG_" + ++pictures + ".jpg";
				write(bmp, new File(Environment.getExternalStorageDirectory(), name));
				data = new Intent().setData(Uri.parse("file:///sdcard/" + name));
			} else if (out != null) {
				write(bmp, new File(out.getPath()));
				// With EXTRA_OUTPUT the picture is in the file; crop still answers with an empty
				// Intent, the camera with none.
				data = CROP.equals(in.getAction()) ? new Intent() : null;
			} else {
				// Without EXTRA_OUTPUT the picture itself travels in the "data" extra.
				data = new Intent().putExtra("data", bmp);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		deliver(Activity.RESULT_OK, data);
	}

	/** The person leaves the open app without an answer. */
	void cancel() {
		deliver(Activity.RESULT_CANCELED, null);
	}

	static void write(Bitmap bmp, File file) throws IOException {
		// The parent folders may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
	}

	void deliver(int resultCode, Intent data) {
		// The request is cleared before delivery, so a new request made from onActivityResult is
		// kept as the next open app and not wiped afterwards.
		Activity to = asker;
		int code = request.requestCode;
		asker = null;
		request = null;
		driver.result(to, code, resultCode, data);
	}
}
