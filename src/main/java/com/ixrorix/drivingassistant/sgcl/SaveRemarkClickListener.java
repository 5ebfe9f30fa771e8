/*
 * Saves a remark field's text for the current report. An empty field gets the input_conent toast.
 * Otherwise it shows the save_success toast, marks the step operated and stores the text with
 * AppDatabase.updateLxfs.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.view.View;
import android.widget.EditText;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.data.StringUtils;

class SaveRemarkClickListener implements View.OnClickListener {
    final Act_Sgcl_Flow flowActivity;
    private final EditText remarkEdit;
    private final String stepKey;

    SaveRemarkClickListener(Act_Sgcl_Flow flowActivity, EditText remarkEdit, String stepKey) {
        this.flowActivity = flowActivity;
        this.remarkEdit = remarkEdit;
        this.stepKey = stepKey;
    }

    @Override
    public void onClick(View view) {
        String conent = remarkEdit.getText().toString();
        if (StringUtils.isEmpty(conent)) {
            flowActivity.showToast(flowActivity.getString(R.string.input_conent));
        } else {
            // The success toast is shown before the two database writes run.
            flowActivity.showToast(flowActivity.getString(R.string.save_success));
            // The step is marked before the text is written, both under the same report id.
            AppDatabase.markStepOperated(flowActivity, flowActivity.report.getId(), stepKey);
            AppDatabase.updateLxfs(flowActivity, conent, flowActivity.report.getId());
        }
    }
}
