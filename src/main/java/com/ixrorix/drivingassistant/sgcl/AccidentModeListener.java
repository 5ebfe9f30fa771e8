/*
 * Answers a two-button dialog on the accident detail screen by sorting the accident into one of
 * four modes, saving that mode for the accident id, and opening the follow-up flow in it. The mode
 * depends on both the button pressed and whether the accident type equals the nobody_sw string.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;

class AccidentModeListener implements ConfirmCallback {
    final Act_Sgcl_Hostory_Detail activity;

    AccidentModeListener(Act_Sgcl_Hostory_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        String mode;
        // With type nobody_sw, confirm gives singleAccident; any other type gives hurtAccident.
        if (StringUtils.isEqual(activity.type, activity.getString(R.string.nobody_sw))) {
            mode = "singleAccident";
        } else {
            mode = "hurtAccident";
        }
        // The mode is saved to the database for this accident id before the flow screen is
        // launched with the same mode and id.
        AppDatabase.updateAfterSgType(activity, mode, activity.sgid);
        intent.putExtra("mode", mode);
        intent.putExtra("sgId", activity.sgid);
        intent.setClass(activity, Act_SgclAfter_Flow.class);
        // Request code 2 lets the detail screen tell this flow's result apart from the other
        // screens it starts.
        activity.startActivityForResult(intent, 2);

    }

    @Override
    public void onCancel() {


        Intent intent = new Intent();
        String mode = "";
        // Cancel applies the same type test, giving mutiNormalAccident for nobody_sw and
        // deadAccident otherwise, so two buttons times two type cases cover all four modes.
        if (StringUtils.isEqual(activity.type, activity.getString(R.string.nobody_sw))) {
            mode = "mutiNormalAccident";
        } else {
            mode = "deadAccident";
        }
        AppDatabase.updateAfterSgType(activity, mode, activity.sgid);
        intent.putExtra("mode", mode);
        intent.putExtra("sgId", activity.sgid);
        intent.setClass(activity, Act_SgclAfter_Flow.class);
        activity.startActivityForResult(intent, 2);


    }
}
