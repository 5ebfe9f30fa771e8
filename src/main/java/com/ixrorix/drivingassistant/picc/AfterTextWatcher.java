/*
 * After each edit, stores the field's text as the amount of the InsuranceItem held in the field's
 * tag. The tag is read on every change, so a field given a new tag writes to its new item.
 */
package com.ixrorix.drivingassistant.picc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixrorix.drivingassistant.model.InsuranceItem;

class AfterTextWatcher implements TextWatcher {

	final InsuranceItemAdapter owner;

	private final EditText editText;
	AfterTextWatcher(InsuranceItemAdapter owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {
		InsuranceItem item = (InsuranceItem) editText.getTag();
		item.setAmount(editText.getText().toString());
	}

}
