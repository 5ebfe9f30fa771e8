package com.ixrorix.driving.wheel.widget;

/**
 * 滚轮当前项变化监听
 */
public interface OnWheelChangedListener {
	/**
	 * Called whenever the current item changes, by touch scrolling or by setCurrentItem.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
