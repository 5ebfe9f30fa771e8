/*
 * Background job that sends the certificate string, together with the activity's cxId, through
 * ApiClient.updateOfferImage. It posts the ApiResult as message 1, the code that CertHandler acts
 * on.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.model.ApiResult;

class CertSubmitTask implements Runnable {
    final Act_ins_cert owner;
    private final String certInfo;

    CertSubmitTask(Act_ins_cert owner, String certInfo) {
        this.owner = owner;
        this.certInfo = certInfo;
    }

    @Override
    public void run() {
        ApiResult apiResult = ApiClient.updateOfferImage(certInfo, owner.cxId);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = apiResult;
        owner.handler.sendMessage(msg);
    }
}
