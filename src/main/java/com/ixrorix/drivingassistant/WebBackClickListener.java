/*
 * Handles the web screen's back button.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    final Act_Web activity;

    WebBackClickListener(Act_Web activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Steps back in page history only when history is enabled. Otherwise it closes the screen,
        // first opening the main screen in mode 1, where the splash screen came straight here.
        if (activity.webView.canGoBack() && activity.historyEnabled) {
            activity.webView.goBack();
        } else {
            if (activity.mode == 1) {
                Intent intent = new Intent();
                intent.setClass(activity, Act_main.class);
                activity.startActivity(intent);
            }
            activity.finish();
        }
    }

}
