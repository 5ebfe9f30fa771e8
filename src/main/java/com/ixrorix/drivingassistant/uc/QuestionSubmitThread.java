/*
 * Submits the feedback form off the main thread and posts the server status to submitHandler after
 * storing the reply in apiResult.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;

class QuestionSubmitThread extends Thread {
    final Act_uc_submit_question activity;

    QuestionSubmitThread(Act_uc_submit_question act_uc_submit_question) {
        this.activity = act_uc_submit_question;
    }

    @Override
    public void run() {
        String contactNumber = this.activity.contactEdit.getText().toString().trim();
        // An empty or blank contact field, e.g. three spaces, is sent as "-".
        if (contactNumber == null || contactNumber.equals("")) {
            contactNumber = "-";
        }
        // The content text is sent untrimmed, unlike the contact number.
        this.activity.apiResult = ApiClient.submitFeedback(this.activity, this.activity.questionType, contactNumber, this.activity.contentEdit.getText().toString(), this.activity.token);
        this.activity.submitHandler.sendEmptyMessage(this.activity.apiResult.getStatus());
    }
}
