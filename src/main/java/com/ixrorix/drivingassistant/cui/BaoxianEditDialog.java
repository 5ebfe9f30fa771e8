/*
 * Edits a name and a phone number, prefilled when given. OK passes the field texts, untrimmed, to
 * onTimeSet and leaves the dialog open; the other button calls onCleared and closes.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.TextUpdateCallback;

/**
 * 编辑联系人（名称、电话）对话框；保存时把两项交给 callback，由调用方校验后关闭。
 */
public class BaoxianEditDialog extends Dialog implements View.OnClickListener {
	private TextUpdateCallback callback;
	private String name, phone;
	private EditText nameEdit, phoneEdit;

	public BaoxianEditDialog(Context context, TextUpdateCallback callback) {
		// Both fields start empty.
		this(context, callback, "", "");
	}

	public BaoxianEditDialog(Context context, TextUpdateCallback callback, String name, String phone) {
		super(context, R.style.mydialog);
		this.callback = callback;
		this.name = name;
		this.phone = phone;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_phone);
		nameEdit = (EditText) findViewById(R.id.editText1);
		phoneEdit = (EditText) findViewById(R.id.editText2);
		// Values are written only when the views are created, so they must be given to the
		// constructor.
		nameEdit.setText(name);
		phoneEdit.setText(phone);
		findViewById(R.id.dialogSure_but).setOnClickListener(this);
		findViewById(R.id.dialogUndoing_but).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialogSure_but) {
			callback.onTimeSet(nameEdit.getText().toString(), phoneEdit.getText().toString());
		} else {
			callback.onCleared();
			dismiss();
		}
	}
}
