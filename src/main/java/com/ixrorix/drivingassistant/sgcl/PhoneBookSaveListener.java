/*
 * Saves input from the phone book's edit dialog. It rejects a blank name or phone with a toast and
 * builds a ContactItem from the untrimmed values. It updates phoneBook.contactList, saves it under
 * connectKey through JsonDataHelper, then closes the dialog and redraws the list.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.callback.TextUpdateCallback;
import com.ixrorix.drivingassistant.model.ContactItem;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.StringUtils;

class PhoneBookSaveListener implements TextUpdateCallback {
    final Act_Sgcl_Phone_Book phoneBook;
    private final int index;

    PhoneBookSaveListener(Act_Sgcl_Phone_Book phoneBook, int index) {
        this.phoneBook = phoneBook;
        this.index = index;
    }

    @Override
    public void onTimeSet(String name, String phone) {
        // Trimming applies only to the check: "  " is refused, while " x " is stored with its
        // spaces.
        if (StringUtils.isEmpty(name.trim())) {
            phoneBook.showToast("名字不能为空");
            return;
        }
        if (StringUtils.isEmpty(phone.trim())) {
            phoneBook.showToast("电话号码不能为空");
            return;
        }
        ContactItem contact = new ContactItem();
        contact.setName(name);
        contact.setPhone(phone);

        // For connectJJ, the entry at index in jjList is replaced, and contactList then refers to
        // that list; index must be within its bounds.
        if (phoneBook.connectKey.equals("connectJJ")) {
            phoneBook.contactList = phoneBook.jjList;
            phoneBook.contactList.remove(index);
            phoneBook.contactList.add(index, contact);
        } else {
            // Any other key keeps a single contact, replacing whatever was stored under it.
            phoneBook.contactList.clear();
            phoneBook.contactList.add(contact);
        }

        JsonDataHelper.saveContacts(phoneBook, phoneBook.contactList, phoneBook.connectKey);
        phoneBook.dialog.cancel();
        phoneBook.showContacts();
    }

    @Override
    public void onCleared() {
    }
}
