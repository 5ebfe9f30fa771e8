/*
 * Runs as a Runnable that deletes the stored files for one photo, found by its position in the
 * activity's imageNames, then sends an empty message 0 to the activity's refreshHandler.
 */
package com.ixrorix.drivingassistant.photoview;

import com.ixrorix.drivingassistant.data.FileUtils;

import java.io.File;

class PhotoDeleteTask implements Runnable {
    final PhotoItemClickListener holder;
    private final int position;
    private final int type;

    PhotoDeleteTask(PhotoItemClickListener holder, int position, int type) {
        this.holder = holder;
        this.position = position;
        this.type = type;
    }

    @Override
    public void run() {
        String imgName = holder.activity.imageNames.get(position);
        File surveyDir = FileUtils.getAccidentPhotoDir(holder.activity, imgName);
        // The second path depends on type: type 2, for example, gives the name "example2"
        // alongside the image name.
        File exampleDir = FileUtils.getAccidentPhotoFile(holder.activity, "example" + type, imgName);
        FileUtils.deleteRecursively(surveyDir.getPath(), true);
        FileUtils.deleteRecursively(exampleDir.getPath(), true);
        holder.activity.refreshHandler.sendEmptyMessage(0);
    }
}
