/*
 * Closes the pay popup it was built with when the popup's back control is tapped. The activity
 * reference is kept, but onClick does not read it.
 */
package com.ixrorix.drivingassistant.rescue;

import android.view.View;
import android.widget.PopupWindow;

class BackPopupListener implements View.OnClickListener {

    final Act_rs_service service;
    private final PopupWindow popupWindow;

    BackPopupListener(Act_rs_service aService, PopupWindow aPopupWindow){
        this.service=aService;
        this.popupWindow=aPopupWindow;
    }
    @Override
    public void onClick(View aView) {
        popupWindow.dismiss();
    }
}
