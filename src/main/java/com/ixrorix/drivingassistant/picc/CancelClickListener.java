/*
 * Click handler for the cancel text. It closes the popup it was given and leaves payType and the
 * order as they were.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;
import android.widget.PopupWindow;

class CancelClickListener implements View.OnClickListener {
    final PaySheet owner;
    private final PopupWindow window;

    CancelClickListener(PaySheet owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.window = popupWindow;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
