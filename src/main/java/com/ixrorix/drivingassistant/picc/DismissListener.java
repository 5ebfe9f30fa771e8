/*
 * Dismiss callback that PaySheet attaches to its popup. Its body is empty, so closing the popup
 * changes no sheet state.
 */
package com.ixrorix.drivingassistant.picc;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final PaySheet owner;

    DismissListener(PaySheet owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {

    }
}
