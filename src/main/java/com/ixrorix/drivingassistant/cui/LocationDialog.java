/*
 * Single-button dialog that shows a location message passed to the constructor. onCreate sets the
 * text once it inflates the layout. The one button, or an outside touch, just closes the dialog
 * without reporting anywhere.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;

/**
 * 定位对话框
 */
public class LocationDialog extends Dialog implements View.OnClickListener{
	private TextView contentView,cancelView;
	private String content;
	
	public LocationDialog(Context context, String content) {
		super(context, R.style.mydialog);
		this.content = content;
		setCanceledOnTouchOutside(true);  // 点击外部取消
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_location_layout); // 设置对话框
		initViews();
	}
	
	/*----------初始化控件------------*/
	public void initViews(){
		contentView = (TextView) findViewById(R.id.dialog_location_content);
		cancelView = (TextView) findViewById(R.id.dialog_location_cacle);
		cancelView.setOnClickListener(this);
		contentView.setText(content);
	}
	@Override
	public void onClick(View v) {
		// Only the cancel view is wired to this listener, so this is the one case reached.
		switch(v.getId()){
		case R.id.dialog_location_cacle :
			dismiss();
			break;
		}
	}
}
