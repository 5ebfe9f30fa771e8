/*
 * Chains two photo uploads for the adapter's current item. Result 0 stores the first returned
 * message and starts upload 1. Result 1 appends the second message with a comma ("a" and "b" give
 * "a,b"), clears needsUpload and submits. Any status other than 1 dismisses the dialog and stops
 * the chain.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrorix.drivingassistant.model.ApiResult;

class UploadResultHandler extends Handler {
	final InsuranceItemAdapter owner;

	UploadResultHandler(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		ApiResult res = (ApiResult) msg.obj;
		if (res.getStatus() != 1) {
			owner.uploadDialog.dismiss();
			Toast.makeText(owner.context, "上传图片失败", Toast.LENGTH_SHORT).show();
		} else {
			if (msg.what == 0) {
				owner.currentItem.setIdCardPhotos(res.getMessage());
				owner.uploadItem(owner.currentItem, 1);
			}
			if (msg.what == 1) {
				owner.uploadDialog.dismiss();
				String idCards = owner.currentItem.getIdCardPhotos()+","+res.getMessage();
				owner.currentItem.setIdCardPhotos(idCards);
				owner.needsUpload = false;
				owner.submit();
			}

		}
	}
}
