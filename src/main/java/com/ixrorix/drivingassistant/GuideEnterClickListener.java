/*
 * Leaves the guide for the main screen; finishing the guide removes it from the back stack, so
 * Back does not return to it.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.view.View;

class GuideEnterClickListener implements View.OnClickListener{
    final Act_Guide activity;

    GuideEnterClickListener(Act_Guide activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Act_main.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
