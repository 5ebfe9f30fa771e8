/*
 * Receives a picked date and time, or notice that the value was cleared.
 */
package com.ixrorix.drivingassistant.callback;

/**
 * textview更新回调interface
 */
public interface TextUpdateCallback {
	void onTimeSet(String date, String time);

	void onCleared();
}
