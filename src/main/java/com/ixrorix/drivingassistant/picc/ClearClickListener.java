package com.ixrorix.drivingassistant.picc;

import android.view.View;

/**
 * Empties the certificate list adapter.
 */
class ClearClickListener implements View.OnClickListener {
    final Act_ins_cert owner;

    ClearClickListener(Act_ins_cert owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.clear();
    }
}
