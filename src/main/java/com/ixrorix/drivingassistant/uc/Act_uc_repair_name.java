/*
 * Lets the user edit a nickname. Every close path here returns RESULT_OK with a "name" extra: the
 * typed text on confirm, or an empty string when leaving through the title-bar button or the back
 * key. An empty name therefore marks a close without a new nickname.
 */
package com.ixrorix.drivingassistant.uc;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.StringUtils;

public class Act_uc_repair_name extends Act_Base{
	private EditText nameEdit;
	private Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_repair_name);
		trackEvent("op_page", "用户中心-修改昵称");
		TextView title = (TextView) findViewById(R.id.part_top_text_title);
		title.setText(R.string.userinfo_name);
		nameEdit = (EditText) findViewById(R.id.editText1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			trackEvent("op_control", "修改昵称-完成昵称的点击");
			// The emptiness check trims the text, but the untrimmed text is returned, so "  Tom "
			// comes back with its spaces.
			if(!StringUtils.isEmpty(nameEdit.getText().toString().trim())){
				finishWithName(nameEdit.getText().toString());
			}else{
				showToast("昵称不能为空");
			}
			
			break;

		case R.id.part_top_text_left:
			finishWithName("");
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of back is handled, and returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithName("");
		}
		return false;
	}

	public void finishWithName(String value) {
		resultIntent = new Intent();
		resultIntent.putExtra("name", value);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

}
