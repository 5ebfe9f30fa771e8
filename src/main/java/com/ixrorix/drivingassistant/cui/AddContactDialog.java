/*
 * Collects name, phone and remark. OK with both name and phone filled hands the trimmed values to
 * the callback and closes; if either is empty it shows a toast and the dialog stays open. Cancel
 * closes without calling back.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.SelectionCallback;
import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * 添加事故联系人对话框（姓名、电话、备注）
 */
public class AddContactDialog extends Dialog implements View.OnClickListener {
	private SelectionCallback callback;
	private EditText nameEdit, phoneEdit, remarkEdit;

	public AddContactDialog(Context context, SelectionCallback callback) {
		super(context, R.style.mydialog);
		this.callback = callback;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_contact_layout);
		nameEdit = (EditText) findViewById(R.id.dialog_contact_name);
		phoneEdit = (EditText) findViewById(R.id.dialog_contact_phone);
		remarkEdit = (EditText) findViewById(R.id.dialog_contact_remark);
		findViewById(R.id.dialog_ok).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_ok) {
			String name = nameEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone)) {
				Toast.makeText(getContext(), "姓名和电话不能为空", Toast.LENGTH_SHORT).show();
				// Returning here skips dismiss, so the user can correct the fields.
				return;
			}
			// The remark may be empty; only name and phone are checked.
			callback.onSelected(name, phone, remarkEdit.getText().toString().trim());
		}
		// Reached by Cancel, or by OK once the callback has run.
		dismiss();
	}
}
