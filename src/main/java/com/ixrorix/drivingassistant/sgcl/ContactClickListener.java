/*
 * Dials the phone number of the tapped row in the saved contact list.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.view.View;
import android.widget.AdapterView;

import com.ixrorix.drivingassistant.data.AppUtil;

/** 单击拨号 */
class ContactClickListener implements AdapterView.OnItemClickListener {
    final Act_Sgcl_Phone_Book activity;

    ContactClickListener(Act_Sgcl_Phone_Book activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The row position is used directly as an index into jjList, so the list's rows must stay
        // in jjList order.
        AppUtil.dial(activity, activity.jjList.get(arg2).getPhone());
    }

}
