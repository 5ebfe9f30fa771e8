/*
 * Shows a message with two buttons labelled from string resources, and hands the tapped button's
 * label to the callback together with the step title and report number given at construction. The
 * dialog closes before the callback runs, and a tap outside closes it without calling back.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;

/**
 * 选择事故类型（无人伤亡 / 有人伤亡）的对话框；选中后回调所选类型。
 */
public class AccidentTypeDialog extends Dialog implements View.OnClickListener {

	/** 选中事故类型后回调：title 为环节标题，type 为事故类型，phone 为报案号 */
	public interface DialogCallback {
		void onSubmit(String title, String type, String phone);
	}

	/**
	 * Kept from the constructor until the views exist in onCreate or a button is clicked.
	 */
	private String message, stepTitle, reportNo;
	private DialogCallback callback;

	public AccidentTypeDialog(Context context, String title, String message, String stepTitle,
			String reportNo, DialogCallback callback) {
		super(context, R.style.mydialog);
		setTitle(title);
		this.message = message;
		this.stepTitle = stepTitle;
		this.reportNo = reportNo;
		this.callback = callback;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrsw_dialog_layout);
		((TextView) findViewById(R.id.wrsw_dialog_content)).setText(message);
		TextView left = (TextView) findViewById(R.id.wrsw_dialog_left);
		TextView right = (TextView) findViewById(R.id.wrsw_dialog_right);
		// These labels are exactly what onClick later passes on as the type.
		left.setText(R.string.nobody_sw);
		right.setText(R.string.someone);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 按钮上的文字就是事故类型（与 flw_step.stype 一致）
		String type = ((TextView) v).getText().toString();
		dismiss();
		callback.onSubmit(stepTitle, type, reportNo);
	}
}
