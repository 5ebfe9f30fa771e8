/*
 * Carries a list position into a confirm dialog and calls share with it, passing 1 when confirmed
 * and -1 when cancelled.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;

class ConfirmListener implements ConfirmCallback {
    final Act_Sgcl_Hostory_Detail activity;
    /**
     * The position chosen before the dialog opened; it stays fixed for this dialog.
     */
    private final int position;

    ConfirmListener(Act_Sgcl_Hostory_Detail activity, int pos) {
        this.activity = activity;
        this.position = pos;
    }

    @Override
    public void onConfirm() {
        activity.share(position, 1);
    }

    @Override
    public void onCancel() {
        activity.share(position, -1);
    }
}
