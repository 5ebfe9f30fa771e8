/*
 * Reports an outcome as either success or failure, each with code and message.
 */
package com.ixrorix.drivingassistant.callback;

/**
 * 结果回调interface
 * */
public interface ResultCallback {
	void onSuccess(int code, String message);

	void onFailure(int code, String message);
}
