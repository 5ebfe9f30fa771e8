/*
 * Dialog that shows the stored insurance entry and lets the user either call its service line or
 * open settings. initViews reads the company info from AppDatabase: the first entry fills the
 * number view and the prompt, and the second is the number actually dialed. Tapping call opens a
 * ConfirmDialog whose CallConfirmListener uses this dialog's context, while the settings link
 * reports through the caller's ConfirmCallback as onConfirm. When the number view is empty,
 * tapping call only shows a toast.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;

/**
 * 保险拨打对话框
 */
public class InsuranceDialog extends Dialog implements View.OnClickListener{
	private TextView titleView, numberView,settingView;
	/**
	 * Package-private so that CallConfirmListener can use it for analytics and dialing.
	 */
	Context context;
	private Button callButton;
	private ConfirmCallback callback;
	/**
	 * Width supplied by the caller; the call-confirm dialog is sized from it.
	 */
	private int dialogWidth;
	private String phoneNumber;              // 对话框显示的号码
	private String servicePhone;             //服务电话
	private String[] insuranceInfo;          // 保险信息
	private String confirmMessage;           // 确认提示信息
	public InsuranceDialog(Context context,int dialogWidth, ConfirmCallback callback) {
		super(context, R.style.mydialog);
		this.context = context;
		this.dialogWidth = dialogWidth;
		this.callback = callback;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_dialog);
		initViews();
	}
	
	// 初始化控件
	private void initViews(){
		titleView = (TextView) findViewById(R.id.insurance_dialog_title);
		titleView.setText(context.getString(R.string.insurance_call));
		numberView = (TextView) findViewById(R.id.insurance_dialog_insurance);
		settingView = (TextView) findViewById(R.id.insurance_dialog_setting);
		callButton = (Button) findViewById(R.id.insurance_dialog_phone);
		settingView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 加下划线
		
		callButton.setOnClickListener(this);
		settingView.setOnClickListener(this);
		
		// 初始化保险信息
		insuranceInfo = AppDatabase.getCompanyInfo(context);
		// getCompanyInfo may return null. In that case phoneNumber, servicePhone and
		// confirmMessage stay null, and the number view keeps its layout text.
		if(insuranceInfo != null) {
			phoneNumber = insuranceInfo[0];
			servicePhone = insuranceInfo[1];
			confirmMessage = "需要拨打["+phoneNumber+"] 的服务电话:"+ servicePhone;  // 提示信息
		}
		// The layout's text in the number view is replaced only by a non-empty first entry.
		if(!StringUtils.isEmpty(phoneNumber)){
			numberView.setText(phoneNumber);
		}
	}

	@Override
	public void onClick(View v) { 
		switch(v.getId()) {
		case R.id.insurance_dialog_setting :         // 设置按钮
			callback.onConfirm();
			dismiss();
			break;
			
		case R.id.insurance_dialog_phone :   // 拨号按钮,拨打保险电话
			// Read back from the view rather than the field, so the empty check follows what the
			// view actually displays.
			phoneNumber = numberView.getText().toString();
			if(StringUtils.isEmpty(phoneNumber)) {
				showToast();    // 提示
			}else {
				// Dials servicePhone, the second entry, not the displayed one; the prompt names
				// both.
				showCallConfirm(confirmMessage, servicePhone);
			}
			break;	
		}
	}
	
	/**
	 * 拨号确认
	 * @param title 提示信息
	 * @param phone 拨打的号码
	 */
	private void showCallConfirm(String title, String phone) {
		// Gravity flag 0 keeps the title's default styling.
		ConfirmDialog confirmDialog = new ConfirmDialog(context, title,
				context.getString(R.string.ok), context.getString(R.string.cancle),0, 
				new CallConfirmListener(this, phone));
		confirmDialog.show();
		WindowManager.LayoutParams p = confirmDialog.getWindow()  // 获取窗口
			      .getAttributes();  // 获取对话框当前的参数值  
		// Set after show, on the window the shown dialog uses. The width is truncated to int, so
		// 600 gives 480.
		p.width = (int) (dialogWidth * 0.8);    // 宽度调整为80%
		confirmDialog.getWindow().setAttributes(p);

	}
	
	/**
	 * 显示Toast
	 */
	private void showToast(){
		// Inflates the custom toast layout with the missing-insurance message and leaves the toast
		// duration at its default.
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.toast, null);
		Toast toast = new Toast(context);
		toast.setView(view);
		TextView toastText = (TextView) view.findViewById(R.id.mytoast_text);
		toastText.setText(context.getString(R.string.insurance_null));
		toast.show();
	}
}
