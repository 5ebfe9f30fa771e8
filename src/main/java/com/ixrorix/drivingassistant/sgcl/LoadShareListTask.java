/*
 * Fetches the share texts with ApiClient.fetchNewsList into shareActivity.shareTexts, then sends
 * message 2 to the activity's handler, which builds the list from that field.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.data.ApiClient;

class LoadShareListTask implements Runnable {
    final Act_Share_Sgcl shareActivity;

    LoadShareListTask(Act_Share_Sgcl shareActivity) {
        this.shareActivity = shareActivity;
    }

    public void run() {
        shareActivity.shareTexts = ApiClient.fetchNewsList(shareActivity);
        // The field is assigned before the message is sent, so the handler sees the new list.
        shareActivity.handler.sendEmptyMessage(2);
    }
}
