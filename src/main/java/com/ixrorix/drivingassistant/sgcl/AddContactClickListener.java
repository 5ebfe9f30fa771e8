/*
 * Opens an AddContactDialog over Act_Sgcl_Contact whose result goes to a ContactAddedCallback,
 * then sizes the dialog from the activity's screenWidth.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.view.View;
import android.view.WindowManager;

import com.ixrorix.drivingassistant.cui.AddContactDialog;

class AddContactClickListener implements View.OnClickListener {
    final Act_Sgcl_Contact contactActivity;

    AddContactClickListener(Act_Sgcl_Contact contactActivity) {
        this.contactActivity = contactActivity;
    }

    @Override
    public void onClick(View view) {
        AddContactDialog dialog = new AddContactDialog(contactActivity, new ContactAddedCallback(this));
        dialog.show();
        // The width is changed after show(). For example, a screenWidth of 1080 gives (int) 864.0,
        // so 864 pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (contactActivity.screenWidth * 0.8);
        dialog.getWindow().setAttributes(params);
    }
}
