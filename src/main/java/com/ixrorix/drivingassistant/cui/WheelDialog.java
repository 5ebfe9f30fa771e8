/*
 * Single-wheel picker over an array of strings supplied by the caller. onCreate binds the views,
 * starts both the wheel and the pending selection at the middle item, and adds a
 * WheelDialogListener. That listener copies the wheel's position into selectedItem and
 * selectedIndex each time scrolling stops. OK passes that pair to the ValueCallback and closes the
 * dialog; cancel and outside touches close it without reporting.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrorix.driving.wheel.widget.ArrayWheelAdapter;
import com.ixrorix.driving.wheel.widget.WheelView;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.ValueCallback;

/**
 * 滚轮选择对话框
 */
public class WheelDialog extends Dialog implements View.OnClickListener{
	private TextView okView, cancelView, titleView;
	private Context context;
	private String title;  // 标题
	private WheelView wheelView; // 滚轮
	private ValueCallback callback;   // 回调
	/**
	 * Package-private, like selectedItem and selectedIndex, so WheelDialogListener can read and
	 * write them. The array must be non-empty, because the middle item is read straight away.
	 */
	String[] items;
	String selectedItem;               // 选中项文本
	private int savedIndex;            // 存储选择项
	int selectedIndex;                 // 选中项索引
	public WheelDialog(Context context,String title, String[] items, ValueCallback callback) {
		super(context, R.style.mydialog);
		this.context = context;
		this.callback = callback;
		this.items = items;
		this.title = title;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_dialog_layout);
		initViews();
	}
	
	/* 初始化控件 */
	private void initViews(){
		wheelView = (WheelView) findViewById(R.id.wheel_dialog_content);
		okView = (TextView) findViewById(R.id.wheel_dialog_ok);
		cancelView = (TextView) findViewById(R.id.wheel_dialog_cancel);
		titleView = (TextView) findViewById(R.id.wheel_dialog_title);
		okView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		wheelView.setViewAdapter(new ArrayWheelAdapter(context, items));
		// The middle index uses integer division: 5 items start at index 2, and 4 items also start
		// at index 2, the later of the two middle items.
		wheelView.setCurrentItem(items.length/2);
		// These must match the wheel's start position, so that pressing OK without scrolling
		// returns the middle value and its index.
		selectedItem = items[items.length/2];       // 默认返回中间的值
		selectedIndex = items.length/2;
		// The selection changes only when scrolling finishes, not while the wheel is moving.
		wheelView.addScrollingListener(new WheelDialogListener(this));
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wheel_dialog_ok:
			// selectedIndex holds the scrolled position, the index of selectedItem.
			callback.onValueChanged(selectedItem, selectedIndex);
			dismiss();
			break;
		case R.id.wheel_dialog_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
