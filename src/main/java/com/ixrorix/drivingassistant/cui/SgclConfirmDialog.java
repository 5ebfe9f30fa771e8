/*
 * Shows a title, body text and two buttons, all with caller-supplied text, and maps the buttons to
 * ConfirmCallback. The ok button calls onConfirm and the cancel button calls onCancel, each before
 * the dialog dismisses itself.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.ConfirmCallback;

public class SgclConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView titleView, contentView, okButton, cancelButton;
	private String title, content, okText, cancelText;
	private ConfirmCallback callback;

	/**
	 * The texts are held until onCreate, because the views do not exist before then.
	 */
	public SgclConfirmDialog(Context context, String title, String content,
			String okText, String cancelText, ConfirmCallback callback) {
		super(context, R.style.mydialog);
		this.callback = callback;
		this.title = title;
		this.content = content;
		this.okText = okText;
		this.cancelText = cancelText;
		// An outside tap closes the dialog without calling either callback method.
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pro_sgclt);
		initViews();
	}

	/**
	 * Must run after setContentView, because findViewById returns null until the layout is set.
	 */
	public void initViews() {
		titleView = (TextView) findViewById(R.id.dialog_pro_title);
		contentView = (TextView) findViewById(R.id.dialog_pro_content);
		okButton = (TextView) findViewById(R.id.dialog_pro_ok);
		cancelButton = (TextView) findViewById(R.id.dialog_pro_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		titleView.setText(title);
		contentView.setText(content);
		okButton.setText(okText);
		cancelButton.setText(cancelText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The callback runs first, so it sees the dialog still showing; a null callback would
		// throw here before dismiss.
		case R.id.dialog_pro_ok:
			callback.onConfirm();
			dismiss();
			break;
		case R.id.dialog_pro_cancel:
			callback.onCancel();
			dismiss();
			break;
		}
	}

}
