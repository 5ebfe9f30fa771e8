package com.ixrorix.driving.wheel.widget;

import android.content.Context;

/**
 * 数组滚轮适配器: one wheel item per array element, shown by its text.
 */
public class ArrayWheelAdapter {
	private final Object[] items;

	public ArrayWheelAdapter(Context context, Object[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * Out-of-range indexes and null elements give an empty string, so callers never get null.
	 */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
