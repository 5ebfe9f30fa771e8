/*
 * Compresses PhotoPicker's photoFile into cropFile for the screen size off the UI thread, then
 * sends message 0 to the picker's handler.
 */
package com.ixrorix.drivingassistant.data;

class ProcessTask implements Runnable {
	final PhotoPicker owner;
	ProcessTask(PhotoPicker owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		ImageUtil.compressImagePair(owner.photoFile, owner.screenWidth, owner.screenHeight, owner.cropFile);
		owner.handler.sendEmptyMessage(0);
	}
}
