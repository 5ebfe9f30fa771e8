package com.ixrorix.driving.wheel.widget;

/**
 * 滚轮滚动监听
 */
public interface OnWheelScrollListener {
	/** Called when the user starts a touch scroll. */
	void onScrollingStarted(WheelView wheel);

	/** Called when the wheel has stopped, with the current item centred. */
	void onScrollingFinished(WheelView wheel);
}
