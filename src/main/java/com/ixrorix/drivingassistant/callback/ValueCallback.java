/*
 * Reports a new string value together with the index it belongs to.
 */
package com.ixrorix.drivingassistant.callback;

/**
 * 值变化回调interface
 * */
public interface ValueCallback {
	void onValueChanged(String value, int index);
}
