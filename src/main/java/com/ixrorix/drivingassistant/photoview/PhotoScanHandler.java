/*
 * Finishes photo loading. Any message dismisses the progress dialog if one exists, but only what 1
 * builds a PhotosAdapter and sets it on the ViewPager.
 */
package com.ixrorix.drivingassistant.photoview;

import android.os.Handler;
import android.os.Message;

class PhotoScanHandler extends Handler {
    final PhotoScan_Activity activity;

    PhotoScanHandler(PhotoScan_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        if (msg.what == 1) {
            // Mode 1 passes fileNames; any other mode passes the photoPaths list that
            // PhotoPathLoader fills.
            if (activity.mode != 1) {
                activity.adapter = new PhotosAdapter(activity, activity.photoPaths,
                        activity.dirName, activity.fileSuffix, activity.mode);
            } else {
                activity.adapter = new PhotosAdapter(activity, activity.fileNames,
                        activity.dirName, activity.fileSuffix, activity.mode);
            }

            activity.viewPager.setAdapter(activity.adapter);
            // Set after the adapter so that the requested page exists.
            activity.viewPager.setCurrentItem(activity.currentIndex);
        }

    }
}
