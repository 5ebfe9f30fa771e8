/*
 * Copies a picked image into PhotoPicker's photoFile and compresses it into cropFile with the same
 * step ProcessTask runs. It then reports to the picker's handler with message 0.
 */
package com.ixrorix.drivingassistant.data;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

class SaveBitmapTask implements Runnable {
	final PhotoPicker owner; 
	private final Uri imageUri;

	SaveBitmapTask(PhotoPicker owner, Uri imageUri) {
		this.owner = owner;
		this.imageUri = imageUri;
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(owner.context.getContentResolver(),
					imageUri);
			FileUtils.saveBitmap(bitmap, owner.photoFile);
			ImageUtil.compressImagePair(owner.photoFile, owner.screenWidth, owner.screenHeight, owner.cropFile);
			owner.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			owner.handler.sendEmptyMessage(1);
		}
	}
}
