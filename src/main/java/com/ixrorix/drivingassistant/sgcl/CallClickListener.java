/*
 * Lets the user call the other party of an accident by looking up the accident's other-party
 * contacts and branching on how many there are.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;

import com.ixrorix.drivingassistant.database.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/** 拨打对方电话：多个联系人时进入选择页，只有一个时确认后拨打 */
class CallClickListener implements View.OnClickListener {
    final Act_SgclAfter_Flow activity;

    CallClickListener(Act_SgclAfter_Flow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<HashMap<String, String>> list = AppDatabase.getOtherLinkmen(activity, activity.sgId);
        // Several contacts open the chooser screen with the accident id, exactly one goes straight
        // to a confirm dialog with that number, and none shows a toast.
        if (list.size() > 0) {
            if (list.size() > 1) {
                Intent i = new Intent();
                i.putExtra("sgId", activity.sgId);
                i.setClass(activity, Act_Sgcl_AfterContact.class);
                activity.startActivity(i);
            } else {
                HashMap<String, String> map = list.get(0);
                // String.valueOf turns a missing name or phone into the text "null" instead of
                // throwing.
                String name = String.valueOf(map.get("name"));
                String phone = String.valueOf(map.get("phone"));
                activity.showConfirmDialog("你确定要拨打" + name + "的电话号码吗？", phone);
            }
        } else {
            activity.showToast("你未添加对方联系方式");
        }
    }

}
