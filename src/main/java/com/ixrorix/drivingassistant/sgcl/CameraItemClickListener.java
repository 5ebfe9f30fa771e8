package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.photoview.CameraActivity;

/**
 * 点击某项时拉起 CameraActivity 并以 curIndex 定位到该项，同时记录该环节已操作。
 */
class CameraItemClickListener implements AdapterView.OnItemClickListener {
    final Act_Sgcl_Flow activity;
    private final String reportKey;

    CameraItemClickListener(Act_Sgcl_Flow activity, String reportKey) {
        this.activity = activity;
        this.reportKey = reportKey;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("sgId", activity.report.getSgId());
        intent.putExtra("curIndex", position);
        // Request code 2 brings the camera screen's result back to Act_Sgcl_Flow. The step is
        // marked right after launch, whatever happens in the camera.
        activity.startActivityForResult(intent, 2);
        AppDatabase.markStepOperated(activity, activity.report.getSgId(), reportKey);
    }
}
