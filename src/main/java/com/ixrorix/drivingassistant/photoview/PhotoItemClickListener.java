package com.ixrorix.drivingassistant.photoview;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * Handles taps on the photo grid, either deleting the photo or opening it full screen, depending
 * on deleteMode.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final CameraActivity activity;
    private final int type;

    PhotoItemClickListener(CameraActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index,
                            long id) {

        // Empty slots in photoPaths have no photo, so tapping them does nothing.
        if (StringUtils.isEmpty(activity.photoPaths.get(index))) {
            return;
        }
        if (activity.deleteMode) {
            // In delete mode a click deletes the photo files in the background
            new Thread(new PhotoDeleteTask(this, index, type)).start();
        } else {
            Intent intent = new Intent();
            // The viewer receives the tapped index plus the full name list, so it can page through
            // every photo.
            intent.putExtra("index", index);
            intent.putExtra("sgId", activity.sgId);
            intent.putExtra("listImgName", activity.imageNames);
            intent.setClass(activity, PhotoScan_Activity.class);
            activity.startActivity(intent);
        }
    }
}
