/*
 * Month-wheel listener that rebuilds the day wheel of its TimePickerDialog for the wheel's current
 * month index on every change.
 */
package com.ixrorix.drivingassistant.cui;

import com.ixrorix.driving.wheel.widget.OnWheelChangedListener;
import com.ixrorix.driving.wheel.widget.WheelView;

/**
 * 设置时间轮子监听器
 */
class TimeWheelListener implements OnWheelChangedListener{
		final TimePickerDialog dialog;

		TimeWheelListener(TimePickerDialog timePickerDialog) {
			dialog = timePickerDialog;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Takes the wheel's current item, the 0-based month index that updateDayWheel expects.
			int month = wheel.getCurrentItem();
			dialog.updateDayWheel(month);
		}
}
