/*
 * Acts on the repair screen's photo source dialog. Item 0 prepares an avatar file and its Uri and
 * starts a capture into it, item 1 opens the gallery, and any other index does nothing.
 */
package com.ixrorix.drivingassistant.uc;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.ixrorix.drivingassistant.data.FileUtils;

/**
 * 维修记录头像选择监听
 */
class PhotoChoiceClickListener implements DialogInterface.OnClickListener {

    private final Act_uc_detail_repair repairActivity;

    PhotoChoiceClickListener(Act_uc_detail_repair act_uc_detail_repair) {
        repairActivity = act_uc_detail_repair;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            // 拍照
            case 0:
                repairActivity.cameraFile = FileUtils.getAvatarFile(repairActivity, repairActivity.avatarFileName);
                // A null file stops the capture with a toast, leaving imageUri as it was and
                // starting no picker.
                if (repairActivity.cameraFile == null) {
                    Toast.makeText(repairActivity, "SD卡不存在", Toast.LENGTH_LONG).show();
                    break;
                }
                // The Uri is kept on the activity as well as handed to pickImageFromMediaStore, so
                // both refer to the same cameraFile.
                repairActivity.imageUri = Uri.fromFile(repairActivity.cameraFile);
                repairActivity.pickImageFromMediaStore(repairActivity.imageUri);
                break;
            // 从相册选择
            case 1:
                repairActivity.pickImageFromGallery();
                break;
        }
    }
}
