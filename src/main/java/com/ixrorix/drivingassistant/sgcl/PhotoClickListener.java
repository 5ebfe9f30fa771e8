/*
 * Opens the photo viewer at the tapped photo of the accident's grid.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorix.drivingassistant.photoview.PhotoScan_Activity;

/** 事故详情内照片宫格点击 */
class PhotoClickListener implements AdapterView.OnItemClickListener {
    final Act_Sgcl_Hostory_Detail activity;

    PhotoClickListener(Act_Sgcl_Hostory_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        Intent intent = new Intent();
        intent.putExtra("sgId", activity.sgid);
        // The index refers to selectedPhotos, which ImageLoadTask fills in grid order, so the
        // viewer gets the whole name list together with the tapped position, the accident id and
        // the mode.
        intent.putExtra("index", index);
        intent.putExtra("mode", activity.mode);
        intent.putExtra("listImgName", activity.selectedPhotos);
        intent.setClass(activity, PhotoScan_Activity.class);
        activity.startActivity(intent);
    }
}
