package com.ixrorix.drivingassistant.data;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;

class DownloadCallback implements ConfirmCallback {
	final UpdateManager owner;
	private final int position;
	
	DownloadCallback(UpdateManager owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		owner.showDownloadDialog(position);
	}

	@Override
	public void onCancel() {
	}
	
}
