/*
 * Handles a tap on a row of Act_Sgcl_AfterContact's contact list. It reads name and phone from the
 * map at that position and asks the activity for a confirm dialog before calling.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final Act_Sgcl_AfterContact contactActivity;

    ContactItemClickListener(Act_Sgcl_AfterContact contactActivity) {
        this.contactActivity = contactActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        HashMap<String, Object> item = contactActivity.contacts.get(position);
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        String name = String.valueOf(item.get("name"));
        String phone = String.valueOf(item.get("phone"));

        contactActivity.showConfirmDialog("你确定要拨打" + name + "的电话号码吗？", phone);
    }
}
