/*
 * Copies the field's text into the tagged InsuranceItem's date from onTextChanged, so the date is
 * updated on each keystroke. The other two callbacks do nothing, and the tag is read on every
 * change.
 */
package com.ixrorix.drivingassistant.picc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixrorix.drivingassistant.model.InsuranceItem;

class TextChangedWatcher implements TextWatcher {

	final InsuranceItemAdapter owner;

	private final EditText editText;

	TextChangedWatcher(InsuranceItemAdapter owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		InsuranceItem item = (InsuranceItem) editText.getTag();
		item.setDate(editText.getText().toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {}

}
