/*
 * Scroll listener that, when a WheelDialog's wheel stops, stores the wheel's index and the
 * matching item text in the dialog for its OK button to report.
 */
package com.ixrorix.drivingassistant.cui;

import com.ixrorix.driving.wheel.widget.OnWheelScrollListener;
import com.ixrorix.driving.wheel.widget.WheelView;

/**
 * 轮子监听器
 */
class WheelDialogListener implements OnWheelScrollListener {
	final WheelDialog dialog;

	WheelDialogListener(WheelDialog wheelDialog) {
		dialog = wheelDialog;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {  // 轮子结束
		// The index is set first, because the item lookup on the next line uses it.
		dialog.selectedIndex = wheel.getCurrentItem();  // 选中的索引
		dialog.selectedItem = dialog.items[dialog.selectedIndex];
	}
}
