/*
 * Sends the activity's title, content, sgId and imgsFlag, plus the given headImg and token, to
 * ApiClient.createShareCase. It stores the reply in detail and posts the reply's code to the
 * handler.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.data.ApiClient;

class SubmitShareTask implements Runnable {
    final Act_Share_Sgcl shareActivity;
    private final String headImg;
    private final String token;

    SubmitShareTask(Act_Share_Sgcl shareActivity, String headImg, String token) {
        this.shareActivity = shareActivity;
        this.headImg = headImg;
        this.token = token;
    }

    public void run() {
        shareActivity.detail = ApiClient.createShareCase(shareActivity.title, shareActivity.content, shareActivity.sgId, headImg, 1, shareActivity.imgsFlag, token);
        // The reply's code becomes the message's what: ShareHandler treats 1 as success and any
        // value other than 1 or 2 as a failure read from detail.
        shareActivity.handler.sendEmptyMessage(shareActivity.detail.getCode());
    }
}
