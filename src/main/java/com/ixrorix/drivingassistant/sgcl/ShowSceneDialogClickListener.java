/*
 * Shows a ReminderDialog built from the screen width, the report's time and id, and the app's
 * district, then sets its window width from screenWidth.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.view.View;
import android.view.WindowManager;

import com.ixrorix.drivingassistant.cui.ReminderDialog;

class ShowSceneDialogClickListener implements View.OnClickListener {
    final Act_Sgcl_Flow flowActivity;

    ShowSceneDialogClickListener(Act_Sgcl_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onClick(View view) {
        ReminderDialog dialog = new ReminderDialog(flowActivity, flowActivity.screenWidth, flowActivity.report.getTime(),
                flowActivity.report.getId(), flowActivity.app.district);
        dialog.show();
        // The width is applied after show(). For example, a screenWidth of 720 gives (int) 576.0,
        // so 576 pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (flowActivity.screenWidth * 0.8);
        dialog.getWindow().setAttributes(params);
    }
}
