/*
 * Background job for an image picked by URI. It decodes the image, writes it to cameraFile, passes
 * that file, the screen size and cropFile to ImageUtil.compressImagePair, and then signals
 * PhotoSavedHandler.
 */
package com.ixrorix.drivingassistant.picc;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.ImageUtil;

class SaveBitmapTask implements Runnable {
    final Act_picc_buy owner;
    private final Uri imageUri;

    SaveBitmapTask(Act_picc_buy owner, Uri imageUri) {
        this.owner = owner;
        this.imageUri = imageUri;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(owner.getContentResolver(), imageUri);
            FileUtils.saveBitmap(bitmap, owner.cameraFile);
            ImageUtil.compressImagePair(owner.cameraFile, owner.screenWidth, owner.screenHeight, owner.cropFile);
            owner.photoSavedHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            owner.photoSavedHandler.sendEmptyMessage(1);
        }
    }
}
