/*
 * Takes a contact entered in the add dialog and appends it to the contact activity's contacts list
 * as a map keyed name, phone and remark.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.adapter.ContactAdapter;
import com.ixrorix.drivingassistant.callback.SelectionCallback;

import java.util.HashMap;

class ContactAddedCallback implements SelectionCallback {
    final AddContactClickListener listener;

    ContactAddedCallback(AddContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(String name, String phone, String remark) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("phone", phone);
        map.put("remark", remark);
        listener.contactActivity.contacts.add(map);

        // A new ContactAdapter over the same contacts list replaces the old one on the list view,
        // which makes the appended row visible.
        listener.contactActivity.adapter = new ContactAdapter(listener.contactActivity, listener.contactActivity.contacts);
        listener.contactActivity.listView.setAdapter(listener.contactActivity.adapter);
    }
}
