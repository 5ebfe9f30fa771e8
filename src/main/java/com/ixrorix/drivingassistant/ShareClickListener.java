/*
 * Opens the share dialog for the current web page, using the title given at construction.
 */
package com.ixrorix.drivingassistant;

import android.view.View;
import android.view.WindowManager;

import com.ixrorix.drivingassistant.cui.ShareDialog;

class ShareClickListener implements View.OnClickListener {
    final Act_Web activity;
    private final String shareTitle;
    ShareClickListener(Act_Web activity, String shareTitle) {
        this.activity = activity;
        this.shareTitle = shareTitle;

    }

    @Override
    public void onClick(View v) {
        // The dialog is stored on the activity so that WebShareHandler can dismiss it when a share
        // completes.
        activity.shareDialog = new ShareDialog(activity, 1,new ShareItemListener(this,shareTitle));
        //弹出分享dialog
        activity.shareDialog.show();
        // The width is set to 80% of the screen after show; for example, 1080 wide gives 864.
        WindowManager.LayoutParams params =activity.shareDialog.getWindow().getAttributes();
        params.width = (int) (activity.screenWidth*0.8);
        activity.shareDialog.getWindow().setAttributes(params);

    }

}
