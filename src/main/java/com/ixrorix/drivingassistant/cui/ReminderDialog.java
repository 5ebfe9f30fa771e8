/*
 * Shows a dialog with a time label, a place field and 12-, 6- and 3-hour switches for reminders.
 * Tapping the time opens a TimePickerDialog, and its ReminderListener writes the picked time back
 * into timeView. On confirm, the place must be non-empty and at least one switch must be on.
 * StringUtils.isAfter(now, t) must also be false for all three shifted times. Only then are the
 * user's reminders replaced in AppDatabase, a toast names a reminder time and the dialog closes.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;

public class ReminderDialog extends Dialog implements View.OnClickListener {
	private Context context;
	/**
	 * Package-private so ReminderListener can write the picked time into it.
	 */
	TextView timeView;
	private EditText placeView;
	private Button confirmButton;
	private SlideSwitch switch12Hour, switch6Hour, switch3Hour;
	private String initialTime;

	/**
	 * Used only to size the time picker to 80% of the screen width.
	 */
	private int screenWidth;
	private String placeText;
	private String userId;

	public ReminderDialog(Context context, int screenWidth, String initialTime,
			String userId, String placeText) {
		// Values are only stored here; the views exist after onCreate, where initViews applies
		// placeText and initialTime.
		super(context, R.style.mydialog);
		this.context = context;
		this.screenWidth = screenWidth;
		this.initialTime = initialTime;
		this.userId = userId;
		this.placeText = placeText;
		// Tapping outside closes the dialog without saving anything.
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_remind_layout);
		initViews();
	}

	private void initViews() {
		timeView = (TextView) findViewById(R.id.dialog_remind_time);
		placeView = (EditText) findViewById(R.id.dialog_remind_place);
		confirmButton = (Button) findViewById(R.id.dialog_remind_btn);
		switch12Hour = (SlideSwitch) findViewById(R.id.dialog_remind_12hour);
		switch6Hour = (SlideSwitch) findViewById(R.id.dialog_remind_6hour);
		switch3Hour = (SlideSwitch) findViewById(R.id.dialog_remind_3hour);
		placeView.setText(placeText);
		timeView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		timeView.setText(initialTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_remind_time:
			TimePickerDialog timePicker = new TimePickerDialog(context,
					new ReminderListener(this));
			timePicker.show();

			android.view.WindowManager.LayoutParams params = timePicker
					.getWindow().getAttributes();
			// For example, a 1080-pixel screen gives an 864-pixel picker; the cast drops any
			// fraction.
			params.width = (int) (screenWidth * 0.8);
			timePicker.getWindow().setAttributes(params);
			break;

		case R.id.dialog_remind_btn:
			String timeTx = timeView.getText().toString();
			String place = placeView.getText().toString();
			if (StringUtils.isEmpty(place)) {
				showToast("请设置出事地点");
				return;
			}
			// Each offset stays 0 while its switch is off, and 0 later means no reminder row for
			// it.
			int hours1 = 0;
			int hours2 = 0;
			int hours3 = 0;
			if (switch12Hour.isOpen()) {
				hours1 = 12;
			}
			if (switch6Hour.isOpen()) {
				hours2 = 6;
			}
			if (switch3Hour.isOpen()) {
				hours3 = 3;
			}
			if (hours1 == 0 && hours2 == 0 && hours3 == 0) {
				showToast("请设置提醒时间");
				return;
			}
			// All three times are computed and checked, even for offsets left at 0.
			String time1 = StringUtils
					.shiftHours(timeTx, hours1);
			String time2 = StringUtils
					.shiftHours(timeTx, hours2);
			String time3 = StringUtils
					.shiftHours(timeTx, hours3);
			String now = StringUtils.getCurrentTime();
			boolean isBack1 = StringUtils.isAfter(now, time1);
			boolean isBack2 = StringUtils.isAfter(now, time2);
			boolean isBack3 = StringUtils.isAfter(now, time3);
			// Each check returns at its first failure, so nothing is deleted or saved unless all
			// three pass.
			if (isBack1) {
				showToast("设置的提醒时间必须大于当前的时间");
				return;
			}
			if (isBack2) {
				showToast("设置的提醒时间必须大于当前的时间");
				return;
			}
			if (isBack3) {
				showToast("设置的提醒时间必须大于当前的时间");
				return;
			}
			// The case's earlier reminders give way to this set; each open switch adds one.
			AppDatabase.deleteRemind(context, userId);
			// The offset, not the time, decides whether a row is written: time1 pairs with 12
			// hours, time2 with 6, time3 with 3.
			if (hours1 > 0)
				AppDatabase.saveRemind(context, userId, time1, place, hours1);
			if (hours2 > 0)
				AppDatabase.saveRemind(context, userId, time2, place, hours2);
			if (hours3 > 0)
				AppDatabase.saveRemind(context, userId, time3, place, hours3);
			// The message shows the time of the latest reminder saved.
			showToast("将在" + (hours1 > 0 ? time1 : hours2 > 0 ? time2 : time3) + "会提醒你");
			dismiss();
			break;
		}
	}

	/**
	 * A new Toast with the inflated custom layout is built for each message, and the text goes
	 * into its mytoast_text view.
	 */
	private void showToast(String message) {
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		TextView toastText = (TextView) toastRoot
				.findViewById(R.id.mytoast_text);
		toastText.setText(message);
		toast.show();
	}
}
