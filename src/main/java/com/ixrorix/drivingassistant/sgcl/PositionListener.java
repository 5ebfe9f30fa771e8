/*
 * Forwards the position chosen in a selection dialog to the detail screen's confirmShare.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.callback.IndexCallback;

/** 确认分享二次弹窗 */
class PositionListener implements IndexCallback {
    final Act_Sgcl_Hostory_Detail activity;

    PositionListener(Act_Sgcl_Hostory_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        activity.confirmShare(position);
    }
}
