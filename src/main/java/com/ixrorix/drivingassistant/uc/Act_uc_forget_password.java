/*
 * Takes the phone number of a forgotten-password account and requests an SMS code for it. A click
 * on button1 checks the trimmed input, then shows the loading dialog and starts SendCodeThread
 * with the number. ForgetPasswordHandler is built with the activity object, before onCreate runs.
 */
package com.ixrorix.drivingassistant.uc;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.ApiResult;

public class Act_uc_forget_password extends Act_Base {
    private TextView titleText;
    private EditText phoneEdit;
    private Button getCodeButton;
    ApiResult apiResult;
    Handler handler;

    public Act_uc_forget_password() {
        handler = new ForgetPasswordHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_uc_forget_password);
        trackEvent("op_page", "用户中心-忘记密码界面");
        initViews();
    }

    private void initViews() {
        this.titleText = ((TextView) findViewById(R.id.part_top_text_title));
        this.titleText.setText(R.string.forget_password);
        this.phoneEdit = ((EditText) findViewById(R.id.editText1));
        this.getCodeButton = ((Button) findViewById(R.id.button1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_top_text_left:
                // The top-left control only closes the screen.
                finish();
                break;
            case R.id.button1:
                trackEvent("op_control", "忘记密码-获取密码短信点击");
                String userPhone = this.phoneEdit.getText().toString().trim();
                // Accepts exactly 11 characters starting with "1", such as "12345678901"; the
                // remaining characters are not checked.
                if ((userPhone.length() != 11) || (!userPhone.startsWith("1")))
                    showToast(R.string.true_phone);
                else {
                    // The loading dialog is shown before the thread starts.
                    this.loadingDialog.show();

                    requestSmsCode(userPhone);
                }
                break;
        }
    }

    private void requestSmsCode(String phone) {
        new SendCodeThread(this, phone).start();
    }
}
