/*
 * Two-way callback for a choice: onConfirm for accept, onCancel otherwise.
 */
package com.ixrorix.drivingassistant.callback;

/**
 * 确认回调interface
 * */
public interface ConfirmCallback {
	void onConfirm();

	void onCancel();
}
