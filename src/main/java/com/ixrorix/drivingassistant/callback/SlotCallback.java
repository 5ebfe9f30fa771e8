/*
 * Reports a slot index for pick, open and retake actions.
 */
package com.ixrorix.drivingassistant.callback;

/**
 * 索引（上传，拍照，清除）点击回调interface
 * */
public interface SlotCallback {
	void onSlotPick(int index);

	void onSlotOpen(int index);

	void onSlotRetake(int index);
}
