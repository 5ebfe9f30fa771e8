/*
 * Notice dialog with fixed content: onCreate inflates its layout and wires the single button,
 * which only dismisses the dialog. An outside touch also closes it, and no result is reported.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixrorix.drivingassistant.R;

/**
 * 提示对话框
 */
public class NanjingDialog extends Dialog implements View.OnClickListener{
	private Button okButton;

	public NanjingDialog(Context context) {
		super(context, R.style.mydialog);
		setCanceledOnTouchOutside(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nanjing_dialog);
		initViews();
	}
	
	/* 初始化控件 */
	public void initViews(){
		okButton = (Button) findViewById(R.id.dialog_nanjing_btn);
		okButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the button is registered with this listener, so its click is the one case handled.
		switch(v.getId()){
		case R.id.dialog_nanjing_btn: 
			dismiss();
			break;
		}
	}
}
