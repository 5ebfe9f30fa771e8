/*
 * Background job for a photo already saved in cameraFile. It passes the file, the screen size and
 * cropFile to ImageUtil.compressImagePair, then sends 0 so PhotoSavedHandler reloads the photos.
 */
package com.ixrorix.drivingassistant.picc;

import com.ixrorix.drivingassistant.data.ImageUtil;

class SaveImagesTask implements Runnable {
    final Act_picc_buy owner;

    SaveImagesTask(Act_picc_buy act_picc_buy) {
        this.owner = act_picc_buy;
    }

    @Override
    public void run() {
        ImageUtil.compressImagePair(owner.cameraFile, owner.screenWidth, owner.screenHeight, owner.cropFile);
        owner.photoSavedHandler.sendEmptyMessage(0);
    }
}
