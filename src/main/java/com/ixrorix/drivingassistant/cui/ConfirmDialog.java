/*
 * Confirmation dialog with a prompt title, OK and cancel labels, and a gravity flag that can
 * restyle the title. The constructor only stores values, and onCreate inflates the layout and
 * applies them. Each button calls the ConfirmCallback and then dismisses the dialog. The insurance
 * dialog shows one of these with flag 0 to confirm a call.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.ConfirmCallback;

/**
 * 提示确认对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener{
	private TextView titleView, cancelView, okView;
	private ConfirmCallback callback;
	private String title;           // 提示标题
	private String okText;          // 确认文字
	private String cancelText;
	/**
	 * Kept so initViews can reach the resources for the title colour.
	 */
	private Context context;
	/**
	 * Only the value 1 changes anything: it left-aligns the title and gives it the word_content
	 * colour. Any other value keeps the layout's defaults.
	 */
	private int titleGravity;
	public ConfirmDialog(Context context, String title, String okText, String cancelText,int gravity,ConfirmCallback callback) {
		super(context, R.style.mydialog);
		this.callback = callback;
		this.title = title;
		this.titleGravity = gravity;
		this.okText = okText;
		this.context = context;
		this.cancelText = cancelText;
		setCanceledOnTouchOutside(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout);
		initViews();
	}
	
	/* 初始化控件 */
	public void initViews(){
		titleView = (TextView) findViewById(R.id.dialog_title);
		okView = (TextView) findViewById(R.id.dialog_ok);
		cancelView = (TextView) findViewById(R.id.dialog_cancel);
		okView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		titleView.setText(title);
		okView.setText(okText);
		cancelView.setText(cancelText);
		if(titleGravity == 1){     // 调整提示语的对齐方式
			titleView.setTextColor(context.getResources().getColor(R.color.word_content));   // 颜色
			titleView.setGravity(Gravity.LEFT);  // 对齐方式
		}
	}
	@Override
	public void onClick(View v) {
		// Cancel calls onCancel and OK calls onConfirm, each before dismiss. An outside touch
		// closes the dialog without reaching either callback method.
		switch(v.getId()){
		case R.id.dialog_cancel: 
			callback.onCancel();
			dismiss();
			break;
		case R.id.dialog_ok:
			callback.onConfirm();
			dismiss();
			break;
		}
	}
}
