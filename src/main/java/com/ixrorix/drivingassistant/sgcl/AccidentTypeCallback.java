/*
 * Turns the two buttons of an accident-type confirm dialog into an accident mode for the current
 * report. Both paths pick the mode by whether flowActivity.type equals the nobody_sw string. They
 * store it with AppDatabase.updateAfterSgType under report.getId(), start Act_SgclAfter_Flow with
 * "mode" and "sgId" extras, then finish the current activity.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.data.StringUtils;

class AccidentTypeCallback implements ConfirmCallback {
    final Act_Sgcl_Flow flowActivity;

    AccidentTypeCallback(Act_Sgcl_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        String mode;
        // type is compared with the localized nobody_sw resource text, so any other type value,
        // including null, lands in the else branch.
        if (StringUtils.isEqual(flowActivity.type, flowActivity.getString(R.string.nobody_sw))) {
            mode = "singleAccident";
        } else {
            mode = "hurtAccident";
        }

        // The mode is stored before the next screen starts, so the stored value and the "mode"
        // extra always match.
        AppDatabase.updateAfterSgType(flowActivity,
                mode, flowActivity.report.getId());

        intent.putExtra("mode",
                mode);
        intent.putExtra("sgId", flowActivity.report.getId());
        intent.setClass(flowActivity, Act_SgclAfter_Flow.class);
        flowActivity.startActivity(intent);
        flowActivity.finish();
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent();
        String mode;
        // Cancel follows the same test as confirm but picks the other pair: mutiNormalAccident for
        // nobody_sw, deadAccident otherwise.
        if (StringUtils.isEqual(flowActivity.type, flowActivity.getString(R.string.nobody_sw))) {
            mode = "mutiNormalAccident";
        } else {
            mode = "deadAccident";
        }
        AppDatabase.updateAfterSgType(flowActivity,
                mode, flowActivity.report.getId());

        intent.putExtra("mode",
                mode);
        intent.putExtra("sgId", flowActivity.report.getId());
        intent.setClass(flowActivity, Act_SgclAfter_Flow.class);
        flowActivity.startActivity(intent);
        flowActivity.finish();
    }
}
