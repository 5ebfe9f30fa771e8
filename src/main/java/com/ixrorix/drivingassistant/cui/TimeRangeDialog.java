/*
 * Offers two cyclic wheels of hours, starting at 22 and 7. OK turns the two indexes into display
 * text and a compact "start-end" value, passes both to onTimeSet and closes; cancel just closes.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixrorix.driving.wheel.widget.ArrayWheelAdapter;
import com.ixrorix.driving.wheel.widget.WheelView;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.TextUpdateCallback;

/**
 * 推送时间段对话框: picks a start and an end hour. OK passes the shown text, e.g.
 * "每日22:00-次日7:00", and the stored value "22-7" to the callback.
 */
public class TimeRangeDialog extends Dialog implements View.OnClickListener {
	private static final int DEFAULT_START = 22;
	private static final int DEFAULT_END = 7;
	private final Context context;
	private final TextUpdateCallback callback;
	private WheelView startWheel, endWheel;

	public TimeRangeDialog(Context context, TextUpdateCallback callback) {
		super(context, R.style.mydialog);
		this.context = context;
		this.callback = callback;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_setting_time);
		// "0:00" to "23:00", so each wheel index equals its hour.
		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = i + ":00";
		}
		startWheel = (WheelView) findViewById(R.id.wheel_left);
		startWheel.setViewAdapter(new ArrayWheelAdapter(context, hours));
		// Cyclic, so scrolling past 23:00 continues at 0:00.
		startWheel.setCyclic(true);
		startWheel.setCurrentItem(DEFAULT_START);
		endWheel = (WheelView) findViewById(R.id.wheel_right);
		endWheel.setViewAdapter(new ArrayWheelAdapter(context, hours));
		endWheel.setCyclic(true);
		endWheel.setCurrentItem(DEFAULT_END);
		findViewById(R.id.btn_finish).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			int start = startWheel.getCurrentItem();
			int end = endWheel.getCurrentItem();
			// Same rule as Act_uc_disclaimer: an end not after the start lies on the next day.
			String text = "每日" + start + ":00-" + (start >= end ? "次日" : "每日") + end + ":00";
			// The second argument carries only the hours, e.g. "8-17".
			callback.onTimeSet(text, start + "-" + end);
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
