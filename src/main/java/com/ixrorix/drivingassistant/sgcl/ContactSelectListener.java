/*
 * Opens the edit dialog for the chosen entry of jjList, prefilled with its name and phone and
 * given its index.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.callback.IndexCallback;
import com.ixrorix.drivingassistant.model.ContactItem;

/** 选择一条亲友/紧急电话 */
class ContactSelectListener implements IndexCallback {
    final Act_Sgcl_Phone_Book activity;

    ContactSelectListener(Act_Sgcl_Phone_Book activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // Setting connectJJ first makes a later save in ContactSaveListener append to jjList.
        activity.connectKey = "connectJJ";
        ContactItem item = activity.jjList.get(index);
        activity.showEditDialog(item.getName(), item.getPhone(), index);
    }
}
