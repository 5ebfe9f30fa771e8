/*
 * Checks the name and phone typed in the edit dialog, adds them as a new contact, saves the list
 * under the current connectKey, closes the dialog and redraws the contacts.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.callback.TextUpdateCallback;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.ContactItem;

/** 弹层保存 */
class ContactSaveListener implements TextUpdateCallback {
    final Act_Sgcl_Phone_Book activity;

    ContactSaveListener(Act_Sgcl_Phone_Book activity) {
        this.activity = activity;
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onTimeSet(String name, String phone) {
        // Trimming is used only for the empty check; the saved name and phone keep any spaces,
        // e.g. a phone typed with a trailing space is stored with it.
        if (StringUtils.isEmpty(name.trim())) {
            activity.showToast("名字不能为空");
            return;
        }
        if (StringUtils.isEmpty(phone.trim())) {
            activity.showToast("电话号码不能为空");
            return;
        }

        // For connectJJ, contactList becomes the same list object as jjList, so the add also grows
        // jjList; for any other key the list is cleared and ends up holding only the new entry.
        if (activity.connectKey.equals("connectJJ")) {
            activity.contactList = activity.jjList;
        } else {
            activity.contactList.clear();
        }
        ContactItem item = new ContactItem();

        item.setName(name);
        item.setPhone(phone);
        activity.contactList.add(item);
        JsonDataHelper.saveContacts(activity, activity.contactList, activity.connectKey);
        activity.dialog.cancel();
        activity.showContacts();
    }
}
