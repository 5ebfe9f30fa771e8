/*
 * Date and time picker with cyclic month, day, hour and minute wheels, all within the year taken
 * from StringUtils.getCurrentDate. onCreate binds the views and calls setupWheels, which builds
 * the labels and sets each wheel's starting position. A TimeWheelListener on the month wheel calls
 * updateDayWheel, so the day count follows the month and the year's leap status. Finish builds a
 * "year-month-day HH:mm" string, checks it against the current time and passes it to the
 * TextUpdateCallback; cancel just closes the dialog.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.driving.wheel.widget.ArrayWheelAdapter;
import com.ixrorix.driving.wheel.widget.WheelView;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.TextUpdateCallback;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;

/**
 * 时间选择器对话框
 */
public class TimePickerDialog extends Dialog implements View.OnClickListener {
	Context context;
	WheelView monthWheel,dayWheel,hourWheel,minuteWheel;
	String[]  monthLabels,dayLabels, hourLabels, minuteLabels;
	/**
	 * Filled by setupWheels from the long-month labels; updateDayWheel looks month labels up here.
	 * These are raw lists of strings, so contains compares with String.equals.
	 */
	ArrayList longMonthLabelList = new ArrayList();   //大月集合
	ArrayList shortMonthLabelList = new ArrayList();  //小月集合
	/**
	 * Each string must exactly match the output of buildNumberLabels(12, "月"), such as "3月"; an
	 * unmatched month falls through to the February branch.
	 */
	String[] longMonthLabels = {"1月", "3月", "5月", "7月", "8月", "10月", "12月"}; // 大月
	String[] shortMonthLabels = {"4月", "6月", "9月", "11月"}; // 小月
	/**
	 * Set in setupWheels. Index 0 is used as the year, 1 directly as the month wheel position, 2
	 * minus one as the day wheel position, and 3 and 4 as the hour and minute positions.
	 */
	int[] currentDate;  // 当前时间
	Button cancelButton, finishButton;
	TextUpdateCallback callback;   // 时间更新回调
	
	public TimePickerDialog(Context context, TextUpdateCallback callback) {
		super(context, R.style.mydialog);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_setting_time01);
		
		monthWheel = (WheelView) findViewById(R.id.wheel_month);
		dayWheel = (WheelView) findViewById(R.id.wheel_day);
		hourWheel = (WheelView) findViewById(R.id.wheel_hour);
		minuteWheel = (WheelView) findViewById(R.id.wheel_min);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		finishButton = (Button) findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);
		setupWheels();
	}
	
	/**
	 * 初始化控件
	 */
	public void setupWheels() {
		// The lists and currentDate must exist before updateDayWheel runs below, because it reads
		// both.
		longMonthLabelList = toList(longMonthLabels);
		shortMonthLabelList = toList(shortMonthLabels);
		currentDate = StringUtils.getCurrentDate();
		
		// Months count from 1 ("1月".."12月"), so month wheel index i means month i+1. Hours and
		// minutes count from 0 with a leading zero ("00时".."23时").
		monthLabels = buildNumberLabels(12, "月");
		hourLabels = buildPaddedLabels(24, "时");
		minuteLabels = buildPaddedLabels(60, "分");
		
		monthWheel.setViewAdapter(new ArrayWheelAdapter(context, monthLabels));
		monthWheel.setCurrentItem(currentDate[1]);
		monthWheel.setCyclic(true);
		// Runs after the month labels exist but before the listener is added, so this first day
		// list is built directly rather than by a wheel change.
		updateDayWheel(currentDate[1]);  // 初始化日期的列表
		monthWheel.addChangingListener(new TimeWheelListener(this));
		
		hourWheel.setViewAdapter(new ArrayWheelAdapter(context, hourLabels));
		hourWheel.setCurrentItem(currentDate[3]);
		hourWheel.setCyclic(true);
		
		minuteWheel.setViewAdapter(new ArrayWheelAdapter(context, minuteLabels));
		minuteWheel.setCurrentItem(currentDate[4]);
		minuteWheel.setCyclic(true);
	}
	
	/**
	 * 日期轮子初始化
	 */
	void updateDayWheel(int month) {
		// month is a wheel index from 0 to 11. For example, index 1 gives "2月", which is in
		// neither list and so goes to the leap-year test.
		String monthLabel = monthLabels[month];
		if(longMonthLabelList.contains(monthLabel)) {  //判断是不是大月
			dayLabels = buildNumberLabels(31, "日");
		}else if(shortMonthLabelList.contains(monthLabel)){ //判断是不是小月 
			dayLabels = buildNumberLabels(30, "日");
		}else if(currentDate[0] % 4 == 0 && currentDate[0] % 100 != 0 
				|| currentDate[0] % 400 == 0){  // 判断是不是闰年
			dayLabels = buildNumberLabels(29, "日");
		}else {   // 不是闰年
			dayLabels = buildNumberLabels(28, "日");
		}
		dayWheel.setViewAdapter(new ArrayWheelAdapter(context, dayLabels));
		// Each rebuild moves the day wheel back to today's day, so a day picked earlier is reset
		// whenever the month wheel moves.
		dayWheel.setCurrentItem(currentDate[2]-1);
		dayWheel.setCyclic(true);
	}
	
	/**
	 * 构建数组
	 */
	private String[] buildNumberLabels(int length, String unit) {
		// Entries start at 1: length 3 with "日" gives "1日", "2日", "3日".
		String[] s = new String[length];
		for (int i = 0; i < s.length; i++) {
			s[i] = String.valueOf(i + 1) + unit;
		}
		return s;
	}

	private String[] buildPaddedLabels(int length, String unit) {
		// Entries start at 0 and are zero-padded below 10: length 12 with "时" gives "00时" through
		// "11时".
		String[] s = new String[length];
		for (int i = 0; i < s.length; i++) {
			if (i < 10) {
				s[i] = "0" + i + unit;
			} else {
				s[i] = String.valueOf(i) + unit;
			}
		}
		return s;
	}
	
	/**
	 * 数组转列表
	 */
	private ArrayList toList(String[] in){
		ArrayList out = new ArrayList();
		for(int i=0; i<in.length; i++) {
			out.add(in[i]);
		}
		return out;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_finish :         // 确定按钮
			// Month and day wheel indexes start at 0 while their labels start at 1, hence the +1.
			// Hour and minute indexes already equal their values.
			int m = monthWheel.getCurrentItem() + 1;
			int d = dayWheel.getCurrentItem() + 1;
			// The year is always currentDate[0]. Month and day are not padded, but hour and minute
			// are, e.g. "2024-3-5 09:07".
			String time = currentDate[0]+"-"+m+"-"+d+" "
					+ padTwoDigits(hourWheel.getCurrentItem()) + ":" + padTwoDigits(minuteWheel.getCurrentItem());
			// A time later than the current one shows the toast and keeps the dialog open, and the
			// caller does not get it. An equal or earlier time reaches the caller and closes it.
			if(StringUtils.isAfter(time, StringUtils.getCurrentTime())) {
				showToast("选择的时间必须是小于当前时间");
			}else {
				// The first argument is always an empty string.
				callback.onTimeSet("", time);
				dismiss();
			}
			break;
		case R.id.btn_cancel :        // 取消按钮
			dismiss();
			break;
		}
		
	}
	
	/**
	 * 时间补零
	 */
	private String padTwoDigits(int n){
		// Used for the hour and minute: 7 gives "07" and 15 gives "15".
		return n < 10 ? "0" + n : "" + n;
	}
	
	/**
	 * 显示自定义的小Toast
	 */
	private void showToast(String msg){
		// Custom-layout toast with the default duration, shown while the dialog stays open.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, null);
		Toast toast = new Toast(context);
		toast.setView(layout);
		TextView toastText = (TextView) layout.findViewById(R.id.mytoast_text);
		toastText.setText(msg);
		toast.show();
	}
}
