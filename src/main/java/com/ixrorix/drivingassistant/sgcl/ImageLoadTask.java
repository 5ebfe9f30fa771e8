/*
 * Collects this accident's photos from five album folders, example0 to example4, keeping files
 * whose names start with the accident id. Names go to selectedPhotos and paths to photoPaths in
 * the same order, so one index picks the same photo in both. It then tells the detail handler
 * whether any photo was found.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.data.FileUtils;

import java.io.File;
import java.util.List;

/** 收集各相册目录中本事故的照片，每个目录最多取 6 张 */
class ImageLoadTask implements Runnable {
    final Act_Sgcl_Hostory_Detail activity;

    ImageLoadTask(Act_Sgcl_Hostory_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both lists start empty, so a second run (after the flow returns) does not append
        // duplicates.
        activity.photoPaths.clear();
        activity.selectedPhotos.clear();
        for (int i = 0; i < 5; i++) {
            File albumDir = new File(FileUtils.getStorageDir(activity, "事故相册/example" + i));
            List<File> files = FileUtils.listFilesWithPrefix(albumDir, activity.sgid);
            // Each folder adds at most six files, so the total is at most 30; e.g. 8 matching
            // files add the first 6, while 3 add all 3.
            if (files.size() > 6) {
                for (int j = 0; j < 6; j++) {
                    activity.selectedPhotos.add(files.get(j).getName());
                    File dir = FileUtils.getAccidentPhotoDir(activity, files.get(j).getName());
                    activity.photoPaths.add(dir.getPath());
                }
            } else {
                for (int j = 0; j < files.size(); j++) {
                    activity.selectedPhotos.add(files.get(j).getName());
                    File dir = FileUtils.getAccidentPhotoDir(activity, files.get(j).getName());
                    activity.photoPaths.add(dir.getPath());
                }
            }
        }
        // Message 1 starts thumbnail loading in DetailHandler; 2 means no photos and is ignored
        // there.
        if (activity.photoPaths.size() > 0) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

}
