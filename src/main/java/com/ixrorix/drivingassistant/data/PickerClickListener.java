/*
 * Handles PhotoPicker's photo source chooser. Item 0 opens the camera with request code 1, writing
 * into photoFile; item 1 opens the content picker for images with request code 2. Any other item
 * is ignored.
 */
package com.ixrorix.drivingassistant.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**弹出对话框点击事件监听**/
class PickerClickListener implements DialogInterface.OnClickListener {
	final PhotoPicker owner;

	PickerClickListener(PhotoPicker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Without a photoFile the camera is not opened, and a long toast is shown instead.
			if (owner.photoFile != null) {
				AppUtil.openCamera((Activity) owner.context,
						Uri.fromFile(owner.photoFile));
			} else {
				Toast.makeText(owner.context, "SD卡不存在", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case 1:
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			((Activity) owner.context).startActivityForResult(i, 2);
			break;
		default:
			break;
		}
	}
}
