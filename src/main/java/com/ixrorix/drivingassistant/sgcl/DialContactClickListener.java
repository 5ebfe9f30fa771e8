/*
 * Looks up the first stored linkman for the activity's sgId. It asks to confirm a call to that
 * person, or shows a toast when none is stored.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.view.View;

import com.ixrorix.drivingassistant.database.AppDatabase;

class DialContactClickListener implements View.OnClickListener {
    final Act_SgclAfter_Flow flowActivity;

    DialContactClickListener(Act_SgclAfter_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onClick(View view) {
        String[] contact = AppDatabase.getFirstLinkman(flowActivity, flowActivity.sgId);
        // The array gives the name shown in the prompt at index 0 and the number handed to the
        // dialog at index 1; null means nothing is stored.
        if (contact != null) {
            flowActivity.showConfirmDialog("你确定要拨打" + contact[0] + "的电话号码吗？", contact[1]);
        } else {
            flowActivity.showToast("你未添加交警联系方式");
        }
    }
}
