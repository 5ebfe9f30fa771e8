/*
 * Applies the phone-binding screen's UI states on the handler's thread, for the message codes that
 * the worker runnables post. Codes 0 to 2 drive the resend countdown on timeButton, 3 and 5 report
 * failures, and 4 stores the new phone number and hands it back. During a countdown, message 2
 * comes first, then 0 once per tick, then 1 when the count reaches zero.
 */
package com.ixrorix.drivingassistant.uc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.database.AppDatabase;

@SuppressLint({"HandlerLeak"})
class DetailCodeHandler extends Handler {
    final Act_uc_detail activity;

    DetailCodeHandler(Act_uc_detail act_uc_detail) {
        this.activity = act_uc_detail;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Code 0: the countdown thread has already decremented countdownSeconds, so the label
            // shows the seconds left followed by a closing parenthesis.
            this.activity.timeButton.setText(this.activity.getString(R.string.send_again) + this.activity.countdownSeconds + ")");
        } else if (msg.what == 1) {
            // Code 1: the countdown has ended. The button becomes clickable and orange again, and
            // the phone field becomes editable and takes focus.
            this.activity.timeButton.setText(R.string.get_again);
            this.activity.timeButton.setClickable(true);
            this.activity.timeButton.setBackgroundResource(R.drawable.btn_icon);
            this.activity.timeButton.setTextColor(this.activity.getResources().getColor(R.color.orange));
            this.activity.phoneEdit.setFocusableInTouchMode(true);
            this.activity.phoneEdit.setFocusable(true);
            this.activity.phoneEdit.requestFocus();
        } else if (msg.what == 2) {
            // Code 2: the countdown starts. The button is disabled and greyed, and the phone field
            // is locked so the number cannot change while a code is pending.
            this.activity.timeButton.setClickable(false);
            this.activity.timeButton.setText(this.activity.getString(R.string.send_again) + this.activity.countdownSeconds + ")");
            this.activity.contentView.setVisibility(View.VISIBLE);
            this.activity.contentView.setText(R.string.userinfo_detail_text);
            this.activity.phoneEdit.setFocusable(false);
            this.activity.phoneEdit.setFocusableInTouchMode(false);
            this.activity.timeButton.setBackgroundResource(R.drawable.bg_btn_grey);
            this.activity.timeButton.setTextColor(this.activity.getResources().getColor(R.color.word_content));
        } else if (msg.what == 3) {
            this.activity.showToast(R.string.binding_false);
        } else if (msg.what == 4) {
            // Code 4: bindAccount returned 1. The new number is saved under telnum before
            // returnTelphoto passes it on.
            AppDatabase.saveUserInfo(this.activity, this.activity.newPhone, "telnum");
            this.activity.returnTelphoto(this.activity.newPhone);
        } else if (msg.what == 5) {
            // Code 5: bindAccount returned -1. The stored user is cleared and the login screen
            // replaces this one.
            this.activity.showToast(R.string.token_failure);
            AppDatabase.clearUserInfo(this.activity);
            this.activity.startActivity(new Intent(this.activity, Act_uc_login.class));
            this.activity.finish();
        }
    }
}
