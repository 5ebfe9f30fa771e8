/*
 * Finishes a feedback submission on the handler's thread. The loading dialog is dismissed for
 * every status. Status 1 shows a success toast and closes the screen. Any other status shows the
 * message from apiResult, which QuestionSubmitThread sets before posting.
 */
package com.ixrorix.drivingassistant.uc;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;

@SuppressLint({"HandlerLeak"})
class QuestionSubmitHandler extends Handler {
    final Act_uc_submit_question activity;

    QuestionSubmitHandler(Act_uc_submit_question act_uc_submit_question) {
        this.activity = act_uc_submit_question;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        if (msg.what == 1) {
            this.activity.showToast(R.string.submit_success);
            this.activity.finish();
            return;
        }
        this.activity.showToast(this.activity.apiResult.getMessage());
    }
}
