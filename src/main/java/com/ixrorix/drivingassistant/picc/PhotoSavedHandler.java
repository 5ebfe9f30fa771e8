/*
 * Main-thread end of SaveBitmapTask and SaveImagesTask. It always dismisses the progress dialog
 * and reloads the photos only on message 0, the code both tasks send on success.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Handler;
import android.os.Message;

class PhotoSavedHandler extends Handler {
    final Act_picc_buy owner;

    PhotoSavedHandler (Act_picc_buy owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.progressDialog.dismiss();

        if(msg.what == 0) {
            owner.loadPhotos();
        }
    }
}
