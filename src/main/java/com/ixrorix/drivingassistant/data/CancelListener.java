/*
 * Callback for the download progress dialog's cancel action: it sets UpdateManager.cancelled,
 * which DownloadTask's read loop checks after each chunk.
 */
package com.ixrorix.drivingassistant.data;

import com.ixrorix.drivingassistant.callback.ActionCallback;

class CancelListener implements ActionCallback {
	final UpdateManager owner;
	CancelListener(UpdateManager owner) {
		this.owner = owner;
	}
	@Override
	public void onAction() {
		owner.cancelled = true;
	}
}
