package com.ixrorix.drivingassistant.callback;

/**
 * 结果回调interface
 * */
public abstract interface ResultCallback {
	/**
	 * code and message are given on both outcomes.
	 */
	public abstract void onSuccess(int code, String message);

	public abstract void onFailure(int code, String message);
}
