/*
 * Deletes one contact once the user confirms, then saves and redraws the list; cancel leaves
 * everything as it is.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.data.JsonDataHelper;

class ContactDeleteListener implements ConfirmCallback {
    private final int position;
    final Act_Sgcl_Phone_Book activity;

    ContactDeleteListener(Act_Sgcl_Phone_Book activity, int pos) {
        this.activity = activity;
        this.position = pos;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // The whole remaining list is saved under connectJJ, so the stored copy matches jjList
        // after the removal.
        activity.jjList.remove(position);
        JsonDataHelper.saveContacts(activity, activity.jjList, "connectJJ");
        activity.showContacts();

    }
}
