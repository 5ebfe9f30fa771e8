/*
 * Handles the photo source dialog: choice 0 starts the camera into a new file, choice 1 opens the
 * image picker, and other choices do nothing.
 */
package com.ixrorix.drivingassistant.picc;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.ixrorix.drivingassistant.data.FileUtils;

class PhotoChoiceListener implements DialogInterface.OnClickListener {

	final InsuranceItemAdapter owner;

	PhotoChoiceListener(InsuranceItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				// The file and its Uri are kept on the adapter so they still exist when the camera
				// result arrives. With no file, a long toast is shown and the camera is not
				// started.
				owner.photoFile = FileUtils.getDevicePhotoFile(owner.context, owner.imageType);
				if (owner.photoFile == null) {
					Toast.makeText(owner.context, "SD卡不存在", Toast.LENGTH_LONG).show();
					return ;
				}
				owner.pendingUri = Uri.fromFile(owner.photoFile);
				owner.startCamera(owner.pendingUri);
				break;
			case 1:
				owner.pickImage();
				break;
		}
	}

}
