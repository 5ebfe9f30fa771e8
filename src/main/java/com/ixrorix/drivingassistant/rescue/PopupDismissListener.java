/*
 * Attached as the pay popup's dismiss listener; onDismiss changes no state when the popup closes.
 */
package com.ixrorix.drivingassistant.rescue;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final Act_rs_service service;

    PopupDismissListener(Act_rs_service aService){this.service=aService;}
    @Override
    public void onDismiss() {

    }
}
