/*
 * Two-button dialog with a title, a content message and button labels supplied by the caller. The
 * constructor only stores the strings, and onCreate applies them to the inflated layout, so they
 * appear when the dialog is first shown. Either button reports to the ConfirmCallback and then
 * dismisses the dialog. An outside touch closes it, and this class does not notify the callback in
 * that case.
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
 * 选择对话框
 */
public class ChoiceDialog extends Dialog implements View.OnClickListener{
	private TextView titleView,contentView,okButton,cancelButton;
	private ConfirmCallback callback;
	private String title,content;
	private String okText,cancelText;
	
	public ChoiceDialog(Context context,String title, String content,String okText,String cancelText,ConfirmCallback callback) {
		super(context, R.style.mydialog);
		this.callback = callback;
		this.title = title;
		this.content = content;
		this.okText = okText;
		this.cancelText = cancelText;
		setCanceledOnTouchOutside(true);  // 点击外部取消
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pro_layout); // 设置对话框
		initViews();
	}
	
	/*----------初始化控件------------*/
	public void initViews(){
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
		// The callback runs before dismiss, so it sees the dialog still showing. Clicks from any
		// other view id fall through and do nothing.
		switch(v.getId()){
		case R.id.dialog_pro_cancel: 
			callback.onCancel();
			dismiss();
			break;
		case R.id.dialog_pro_ok:   
			callback.onConfirm();
			dismiss();
			break;
		}
	}
}
