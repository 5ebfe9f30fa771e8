/*
 * Builds PhotoScan_Activity's photo path list, then sends message 1 to its loadHandler, which is
 * the value PhotoScanHandler checks before it creates the adapter.
 */
package com.ixrorix.drivingassistant.photoview;

import com.ixrorix.drivingassistant.data.FileUtils;

import java.io.File;

class PhotoPathLoader implements Runnable {
    final PhotoScan_Activity activity;

    PhotoPathLoader(PhotoScan_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Mode 1 adds no paths, because the adapter then uses fileNames.
        if (activity.mode != 1) {
            for (int i = 0; i < activity.fileNames.size(); i++) {
                File file = FileUtils.getAccidentPhotoDir(activity, activity.fileNames.get(i));
                activity.photoPaths.add(file.getPath());
            }
        }
        activity.loadHandler.sendEmptyMessage(1);
    }
}
