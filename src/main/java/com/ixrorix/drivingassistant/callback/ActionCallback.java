/*
 * Callback for one action with no data, fired through onAction.
 */
package com.ixrorix.drivingassistant.callback;

/**
 * 动作回调interface
 * */
public interface ActionCallback {
	void onAction();
}
