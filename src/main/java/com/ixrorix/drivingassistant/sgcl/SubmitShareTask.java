package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.data.ApiClient;

/**
 * Background submit; the server result code goes straight to the handler as msg.what.
 */
class SubmitShareTask implements Runnable {
    final Act_Share_Sgcl shareActivity;
    private final String contactName;
    private final String contactRemark;

    SubmitShareTask(Act_Share_Sgcl shareActivity, String contactName, String contactRemark) {
        this.shareActivity = shareActivity;
        this.contactName = contactName;
        this.contactRemark = contactRemark;
    }

    public void run() {
        shareActivity.detail = ApiClient.createShareCase(shareActivity.title, shareActivity.content, shareActivity.sgId, contactName, 1, shareActivity.imgsFlag, contactRemark);
        // Code 1 finishes the activity; any other code shows detail's message.
        shareActivity.handler.sendEmptyMessage(shareActivity.detail.getCode());
    }
}
