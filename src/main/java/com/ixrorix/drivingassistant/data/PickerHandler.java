/*
 * Receives results from PhotoPicker's worker tasks on the handler's thread and updates the picker,
 * dismissing the progress dialog first for every message. Message 0 follows a finished
 * compression; message 1 carries an upload result or reports a failed image load.
 */
package com.ixrorix.drivingassistant.data;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrorix.drivingassistant.model.ApiResult;

class PickerHandler extends Handler {
	final PhotoPicker owner;

	PickerHandler(PhotoPicker owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.progressDialog.dismiss();
		if(msg.what == 0) {
			owner.setNeedUpdate(owner.slot, true);
			owner.setCertUrl(owner.slot, "");
			owner.loadImages();
			
			if(owner.listener != null) {
				owner.listener.onSuccess(owner.slot, (String) owner.paths.get(owner.slot));
			}
		}else if(msg.what  == 1) {
			ApiResult result = (ApiResult) msg.obj;
			// SaveBitmapTask sends message 1 with no object, and that case is handled here.
			if(result == null) {
				// 读取或保存所选图片失败，没有上传结果
				Toast.makeText(owner.context, "图片处理失败", Toast.LENGTH_SHORT).show();
			} else if(result.getCode() == 1) {
				owner.setNeedUpdate(owner.slot, false);
				owner.setCertUrl(owner.slot, result.getText());
				if(owner.listener != null) {
					owner.listener.onFailure(owner.slot, result.getText());
				}
			}
		}
	}
}
