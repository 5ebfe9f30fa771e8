/*
 * Progress dialog for a new-version download. onCreate inflates the layout, sets the loading title
 * and binds the progress bar, which callers reach through getProgressBar. An outside touch does
 * not close it. The cancel view calls the ActionCallback and then dismisses the dialog.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.ActionCallback;

/**
 * 新版本更新进度对话框
 */
public class UpdateProgressDialog extends Dialog implements View.OnClickListener{
	private TextView  titleView, cancelView;
	/**
	 * Stays null until initViews runs in onCreate, unless setProgressBar was called first, so
	 * getProgressBar can return null before the dialog is first shown.
	 */
	private ProgressBar progressBar;
	private ActionCallback callback;

	
	public UpdateProgressDialog(Context context, ActionCallback callback) {
		super(context, R.style.mydialog);
		this.callback = callback;
		setCanceledOnTouchOutside(false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_progress);  // 设置视图
		initViews();
	}
	
	/* 初始化控件 */
	private void initViews(){
		titleView = (TextView) findViewById(R.id.my_progress_title);
		cancelView = (TextView) findViewById(R.id.my_progress_cancel);  // 取消更新按钮
		cancelView.setOnClickListener(this);
		titleView.setText(R.string.loading_version);
		progressBar = (ProgressBar) findViewById(R.id.my_progress_update); // 更新条
		// Stores the bar through the setter, repeating the assignment made just above.
		setProgressBar(progressBar);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.my_progress_cancel:
			// The callback runs before dismiss, while the dialog is still showing.
			callback.onAction();
			dismiss();   // 结束对话框 
			break;		
		}
			
	}
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	

	

}
