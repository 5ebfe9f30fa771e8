/*
 * Pay button handler. It closes the popup first, so if no method is chosen, only startPay's toast
 * remains on screen.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final PaySheet owner;

    ConfirmClickListener(PaySheet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPaySheet();
        owner.startPay();
    }
}
