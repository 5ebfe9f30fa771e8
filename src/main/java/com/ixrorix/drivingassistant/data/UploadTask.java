/*
 * Uploads the image at paths[index] on its own thread, using the token stored for this device, and
 * posts the ApiResult to PickerHandler as message 1.
 */
package com.ixrorix.drivingassistant.data;

import android.os.Message;

import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.ApiResult;

import java.io.File;

class UploadTask extends Thread {
	final PhotoPicker owner;
	private final int index;

	UploadTask(PhotoPicker owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		Message msg = new Message();
		String uuid = DeviceInfo.getDeviceUuid(owner.context);
		// The token is looked up in AppDatabase by the device's UUID.
		String token = AppDatabase.queryToken(owner.context, uuid);
		//上传到服务器上去
		File imageFile = new File((String) owner.paths.get(index));
		ApiResult res = ApiClient.uploadImage(
				owner.context,
				3,
				"jpg",
				owner.buildImageName(),
				token,
				imageFile);
		msg.obj = res;
		msg.what = 1;
		owner.handler.sendMessage(msg);
	}
}
