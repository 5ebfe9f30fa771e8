/*
 * Uploads one photo file, taken from an ImageItem path, on a background thread with the device
 * token. It posts the ApiResult to the activity's resultHandler.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.ImageItem;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.ApiResult;

import java.io.File;

class UploadPhotoThread extends Thread {
	final Act_picc_buy activity;
	private final ImageItem photoDir;
	private final int messageWhat;

	UploadPhotoThread(Act_picc_buy activity, ImageItem photoDir, int messageWhat) {
		this.activity = activity;
		this.photoDir = photoDir;
		this.messageWhat = messageWhat;
	}

	@Override
	public void run() {
		String token = AppDatabase.queryToken(activity, activity.deviceId);
		File file = new File(photoDir.getPath());
		// The file name is the current timestamp plus ".jpg". messageWhat is passed back unchanged
		// so the receiver can tell which upload finished.
		ApiResult res = ApiClient.uploadImage(activity, 3, "jpg", Act_picc_buy.currentTimestamp()
				+ ".jpg", token, file);
		Message message = new Message();
		message.obj = res;
		message.what = messageWhat;
		activity.resultHandler.sendMessage(message);
	}
}
