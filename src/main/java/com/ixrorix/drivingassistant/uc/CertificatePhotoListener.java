/*
 * Reacts to the pick, retake and open actions of the certificate photo slots. Picking records the
 * slot and its photo and crop files on the activity, then opens the camera. Retaking deletes both
 * files and selects the slot again. Opening shows the stored photo. Files are named by slot id,
 * e.g. slot 2 uses 2.jpg under Certificate/ and under Certificate/cut/.
 */
package com.ixrorix.drivingassistant.uc;

import android.net.Uri;

import com.ixrorix.drivingassistant.callback.SlotCallback;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.FileUtils;

import java.io.File;

class CertificatePhotoListener implements SlotCallback {
    final Act_uc_Certificate activity;

    CertificatePhotoListener(Act_uc_Certificate act_uc_Certificate) {
        this.activity = act_uc_Certificate;
    }

    @Override
    public void onSlotPick(int slotId) {
        // These three fields are written before openCamera, so they already describe this slot
        // when the camera is launched.
        this.activity.selectedSlot = slotId;
        this.activity.tempFile = FileUtils.getCertificateFile(this.activity, String.valueOf(slotId));
        this.activity.cropFile = FileUtils.getCertificateCutFile(this.activity, String.valueOf(slotId));
        AppUtil.openCamera(this.activity, Uri.fromFile(this.activity.tempFile));
    }

    @Override
    public void onSlotRetake(int slotId) {
        // These paths are built by hand as storage dir plus slot id plus .jpg, so the naming must
        // match the files that onSlotPick obtains from FileUtils.
        File photoFile = new File(FileUtils.getStorageDir(this.activity, "Certificate/") + "/" + slotId + ".jpg");
        File cutFile = new File(FileUtils.getStorageDir(this.activity, "Certificate/cut/") + "/" + slotId + ".jpg");
        if (cutFile.exists()) {
            cutFile.delete();
        }
        if (photoFile.exists()) {
            photoFile.delete();
        }
        this.activity.selectSlot(slotId);
    }

    @Override
    public void onSlotOpen(int slotId) {
        this.activity.openImage(new File(FileUtils.getStorageDir(this.activity, "Certificate/")).getPath() + "/" + slotId + ".jpg");
    }
}
