package com.ixrorix.drivingassistant.sgcl;

import android.view.View;
import android.widget.AdapterView;

/** 长按删除联系人 */
class ContactLongClickListener implements AdapterView.OnItemLongClickListener {
    final Act_Sgcl_Phone_Book activity;

    ContactLongClickListener(Act_Sgcl_Phone_Book activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        activity.showDeleteDialog(arg2);
        // The long press is consumed, so the list does not also take it as a tap that dials.
        return true;
    }

}
