/*
 * Shows a text with two buttons; the left one calls onConfirm and the right one onCancel, and
 * either then closes the dialog.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.ConfirmCallback;

/**
 * 城市处理方式对话框：显示该城市的法规说明，左键选快速处理，右键选无人伤亡
 */
public class CitySelectDialog extends Dialog implements View.OnClickListener {
	private TextView contentView, leftButton, rightButton;
	private ConfirmCallback callback;
	private String content;

	public CitySelectDialog(Context context, String content, ConfirmCallback callback) {
		super(context, R.style.mydialog);
		this.callback = callback;
		this.content = content;
		// Closing by a tap outside calls no callback.
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrsw_dialog_layout);
		initViews();
	}

	/**
	 * Depends on the layout being set first, as onCreate does; before that, the view lookups find
	 * nothing.
	 */
	public void initViews() {
		contentView = (TextView) findViewById(R.id.wrsw_dialog_content);
		leftButton = (TextView) findViewById(R.id.wrsw_dialog_left);
		rightButton = (TextView) findViewById(R.id.wrsw_dialog_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		contentView.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wrsw_dialog_left:
			// The callback runs before the dialog is dismissed.
			callback.onConfirm();
			dismiss();
			break;
		case R.id.wrsw_dialog_right:
			callback.onCancel();
			dismiss();
			break;
		}
	}
}
