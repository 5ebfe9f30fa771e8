/*
 * Shows a modal prompt with a title, a body text and two buttons. The constructor only stores the
 * texts and the callback; onCreate inflates the layout and fills the views. Each button notifies
 * the callback and then closes the dialog, and touches outside the dialog are ignored.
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
 * 新版本更新提示对话框
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
	private TextView titleView, contentView, okButton, cancelButton;
	private ConfirmCallback callback;
	private String title, content;

	/**
	 * The texts are kept in fields because the views do not exist until onCreate runs.
	 */
	public UpdateDialog(Context context, String title, String content, ConfirmCallback callback) {
		super(context, R.style.mydialog);
		this.callback = callback;
		this.title = title;
		this.content = content;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog_layout);
		initViews();
	}

	public void initViews() {
		titleView = (TextView) findViewById(R.id.update_title);
		contentView = (TextView) findViewById(R.id.update_content);
		okButton = (TextView) findViewById(R.id.update_ok);
		cancelButton = (TextView) findViewById(R.id.update_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		titleView.setText(title);
		contentView.setText(content);
	}

	@Override
	public void onClick(View v) {
		// Confirm and cancel each call the callback before dismissing. Clicks from any other view
		// id are ignored.
		switch (v.getId()) {
		case R.id.update_ok:
			callback.onConfirm();
			dismiss();
			break;
		case R.id.update_cancel:
			callback.onCancel();
			dismiss();
			break;
		}
	}
}
