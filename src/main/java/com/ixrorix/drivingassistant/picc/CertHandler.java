/*
 * Main-thread end of the certificate upload. It acts only on message 1: it dismisses the progress
 * dialog and then either shows the server's message or returns success to the calling screen.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrorix.drivingassistant.model.ApiResult;

class CertHandler extends Handler {
    final Act_ins_cert owner;

    CertHandler(Act_ins_cert owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                owner.progressDialog.dismiss();

                ApiResult result = (ApiResult)msg.obj;
                // Any status other than 1 keeps the screen open, so the user can retry.
                if(result.getStatus() != 1) {
                    Toast.makeText(owner, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The caller receives result code 1 with upload set to true, then this screen
                    // finishes.
                    owner.intent.putExtra("upload", true);
                    owner.setResult(1, owner.intent);
                    owner.finish();
                }

                break;
        }
    }
}
