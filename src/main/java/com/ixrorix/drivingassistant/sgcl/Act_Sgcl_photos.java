/*
 * Memo screen that returns the typed text to its caller. The send button rejects empty input with
 * a toast. Otherwise the text is put in the result Intent under "text" with result code 0, and the
 * screen closes.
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

public class Act_Sgcl_photos extends Act_Base implements View.OnClickListener {
    private EditText memoEdit;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sgcl_flow_memo);

        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.part_top_text_title);
        memoEdit = (EditText) findViewById(R.id.act_sgcl_flow_memo_text);
        titleText.setText(R.string.memo);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.part_top_text_left:
                finish();
                break;
            case R.id.act_sgcl_flow_memo_btn:
                String inputContent = memoEdit.getText().toString();
                if (StringUtils.isEmpty(inputContent)) {
                    showToast(R.string.input_conent);
                    // Breaking here keeps the screen open so the user can type, with no result
                    // set.
                    break;
                }

                Intent intent = new Intent();
                intent.putExtra("text", inputContent);
                // Callers must match result code 0, which equals Activity.RESULT_CANCELED
                // numerically.
                setResult(0, intent);
                finish();
                break;

            default:
                break;
        }
    }

}
