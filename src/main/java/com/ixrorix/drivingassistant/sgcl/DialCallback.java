/*
 * Confirm callback that dials the phone number it was built with through AppUtil.dial; cancelling
 * closes nothing and dials nothing.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.data.AppUtil;

class DialCallback implements ConfirmCallback {
    final Act_Sgcl_AfterContact contactActivity;
    private final String phone;

    DialCallback(Act_Sgcl_AfterContact contactActivity, String phone) {
        this.contactActivity = contactActivity;
        this.phone = phone;
    }

    @Override
    public void onConfirm() {
        AppUtil.dial(contactActivity, phone);
    }

    @Override
    public void onCancel() {
    }
}
