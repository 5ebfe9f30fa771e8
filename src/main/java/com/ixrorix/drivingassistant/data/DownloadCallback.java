/*
 * Links the update dialog to UpdateManager: confirming opens the download progress dialog at the
 * screen width captured when this callback was built, and cancelling does nothing.
 */
package com.ixrorix.drivingassistant.data;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;

class DownloadCallback implements ConfirmCallback {
	final UpdateManager owner;
	private final int screenWidth;
	
	DownloadCallback(UpdateManager owner, int screenWidth) {
		this.owner = owner;
		this.screenWidth = screenWidth;
	}

	@Override
	public void onConfirm() {
		owner.showDownloadDialog(screenWidth);
	}

	@Override
	public void onCancel() {
	}
	
}
