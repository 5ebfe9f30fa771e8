/*
 * Collects a memo and returns it to the calling activity as the "text" extra with result code 0,
 * refusing empty input with a toast.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.StringUtils;

public class Act_Sgcl_Flow_Memo extends Act_Base implements View.OnClickListener 
{
	private TextView titleTextView;
	private EditText memoEditText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sgcl_flow_memo);
		initViews();
	}

	private void initViews(){

		titleTextView=(TextView) findViewById(R.id.part_top_text_title);
		memoEditText=(EditText) findViewById(R.id.act_sgcl_flow_memo_text);		
		titleTextView.setText(R.string.memo);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.part_top_text_left:

			finish();
			break;	
		case R.id.act_sgcl_flow_memo_btn:
			String memo=memoEditText.getText().toString();
			// Empty input keeps the screen open so that no empty memo is returned.
			if(StringUtils.isEmpty(memo))
			{
				showToast(R.string.input_conent);
				return;
			}

			Intent i=new Intent();
			i.putExtra("text", memo);
			// Act_Sgcl_Flow reads this for request code 3 and puts the text in its memo field.
			setResult(0, i);
			finish();
		default:
			break;
		}
	}
}
