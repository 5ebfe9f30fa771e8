/*
 * Applies DownloadTask's messages on the handler's thread. Message 1 moves the progress bar to
 * owner.progress, 2 dismisses the dialog and installs the APK, and 0 dismisses it and shows the
 * sdcard_error text in the toast.
 */
package com.ixrorix.drivingassistant.data;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;

class UpdateHandler extends Handler {
	final UpdateManager owner;
	UpdateHandler(UpdateManager owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		//下载中
		case 1:owner.progressBar.setProgress(owner.progress);break;
		//下载结束
		case 2:
			owner.progressDialog.dismiss();
			owner.installApk();
			break;
		case 0:
			owner.progressDialog.dismiss();
			owner.messageView.setText(R.string.sdcard_error);
			owner.toast.show();
			break;
		}
	}
}
