/*
 * Click handler for Act_Sgcl_Flow that opens CameraActivity for the current accident at index 0
 * and marks the given step as operated in AppDatabase. activity.report is read at click time, so
 * it must be set before any click.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;

import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.photoview.CameraActivity;

/**
 * 打开相机进行拍照，并将 {@code reportKey} 对应环节标记为已操作。
 */
class CameraClickListener implements View.OnClickListener {
    final Act_Sgcl_Flow activity;
    private final String reportKey;

    CameraClickListener(Act_Sgcl_Flow activity, String reportKey) {
        this.activity = activity;
        this.reportKey = reportKey;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("sgId", activity.report.getSgId());
        intent.putExtra("curIndex", 0);
        // Request code 2 returns the camera result to Act_Sgcl_Flow; the step is marked in the
        // same click, before any result arrives.
        activity.startActivityForResult(intent, 2);
        AppDatabase.markStepOperated(activity, activity.report.getSgId(), reportKey);
    }
}
