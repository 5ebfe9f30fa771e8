package com.ixrorix.drivingassistant.picc;

import android.view.View;

/**
 * Checks that every certificate photo is present, then starts the upload.
 */
class UploadClickListener implements View.OnClickListener {
    final Act_ins_cert owner;

    UploadClickListener(Act_ins_cert owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // No upload starts here directly; everything goes through notifyIfComplete.
        owner.adapter.notifyIfComplete();
    }
}
