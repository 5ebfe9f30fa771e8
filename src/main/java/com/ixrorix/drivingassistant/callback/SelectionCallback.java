/*
 * Reports a chosen entry by its name, phone and remark.
 */
package com.ixrorix.drivingassistant.callback;

/**
 * 选择数据回调interface
 */
public interface SelectionCallback {
	void onSelected(String name, String phone, String remark);
}
