/*
 * Shows the img_dialog layout and closes on a tap anywhere on it or outside it.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixrorix.drivingassistant.R;

/**
 * 事故处理提示对话框：图片加一行提示文字（id5_scene，由调用方填写），点击任意处关闭
 */
public class ImageTipDialog extends Dialog implements View.OnClickListener {

	public ImageTipDialog(Context context) {
		super(context, R.style.mydialog);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent; its root view takes the click, so any tap on the content
		// dismisses.
		View view = getLayoutInflater().inflate(R.layout.img_dialog, null);
		view.setOnClickListener(this);
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
