/*
 * Uploads one of an item's two photos on a background thread and posts the ApiResult to the
 * adapter's messageHandler. messageWhat chooses the file and labels the reply: 0 sends the first
 * image path, any other value sends the second, and the same value becomes msg.what so the handler
 * can tell which slot finished. The device id and token are looked up on this thread, and the
 * upload is named after the current timestamp plus ".jpg".
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.ApiResult;
import com.ixrorix.drivingassistant.model.InsuranceItem;

import java.io.File;

class ImageUploadThread extends Thread {

	final InsuranceItemAdapter owner;

	private final int messageWhat;
	private final InsuranceItem item;

	ImageUploadThread(InsuranceItemAdapter owner, int messageWhat, InsuranceItem item) {
		super();
		this.owner = owner;
		this.messageWhat = messageWhat;
		this.item = item;
	}

	@Override
	public void run() {
		String deviceId = DeviceInfo.getDeviceUuid(owner.context);
		String token = AppDatabase.queryToken(owner.context, deviceId);

		String timeStamp = InsuranceItemAdapter.currentTimestamp();

		File photoFile = messageWhat == 0 ? new File(item.getFirstImagePath()) : new File(item.getSecondImagePath());
		ApiResult ret = ApiClient.uploadImage(owner.context, 3, "jpg", timeStamp + ".jpg", token, photoFile);

		Message msg = new Message();
		msg.obj = ret;
		msg.what = messageWhat;

		owner.messageHandler.sendMessage(msg);
	}

}
