/*
 * Reports a selected item's position through onItemSelected.
 */
package com.ixrorix.drivingassistant.callback;

/**
 * 选择索引回调interface
 * */
public interface IndexCallback {
	void onItemSelected(int index);
}
