/*
 * Applies the states of the registration screen's code button for codes posted by the countdown
 * and verify workers. Code 2 disables the button and locks the phone field, 0 shows the seconds
 * left, and 1 restores both. Code 4 shows a toast that the code was sent. Code 3 is accepted and
 * does nothing.
 */
package com.ixrorix.drivingassistant.uc;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;

@SuppressLint({"HandlerLeak"})
class RegisterCodeHandler extends Handler {
    final Act_uc_register activity;

    RegisterCodeHandler(Act_uc_register act_uc_register) {
        this.activity = act_uc_register;
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The label is send_again followed by the seconds left and a closing parenthesis, so
            // with countdownSeconds at 59 it ends in 59).
            this.activity.nextButton.setText(this.activity.getString(R.string.send_again) + this.activity.countdownSeconds + ")");
        } else if (msg.what == 1) {
            // Code 1 arrives once the count reaches zero. The button turns clickable and orange
            // again, and focus returns to the phone field.
            this.activity.nextButton.setText(R.string.get_again);
            this.activity.nextButton.setClickable(true);
            this.activity.nextButton.setBackgroundResource(R.drawable.btn_icon);
            this.activity.nextButton.setTextColor(this.activity.getResources().getColor(R.color.orange));
            this.activity.phoneEdit.setFocusableInTouchMode(true);
            this.activity.phoneEdit.setFocusable(true);
            this.activity.phoneEdit.requestFocus();
        } else if (msg.what == 2) {
            this.activity.nextButton.setClickable(false);
            // The phone field is locked while a code is pending, so the number the code was sent
            // to cannot be edited.
            this.activity.phoneEdit.setFocusable(false);
            this.activity.phoneEdit.setFocusableInTouchMode(false);
            this.activity.nextButton.setText(this.activity.getString(R.string.send_again) + this.activity.countdownSeconds + ")");
            this.activity.nextButton.setBackgroundResource(R.drawable.bg_btn_grey);
            this.activity.nextButton.setTextColor(this.activity.getResources().getColor(R.color.word_content));
        } else if (msg.what == 3) {
        } else {
            if (msg.what == 4) {
                this.activity.showToast(R.string.sending_message);
            }
        }
    }
}
