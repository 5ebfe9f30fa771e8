/*
 * Handles the choice in the photo-source dialog. Item 0 opens the camera, writing to the
 * activity's cameraFile. Item 1 opens the system picker for any image type, with request code 2.
 * Any other item does nothing.
 */
package com.ixrorix.drivingassistant.picc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixrorix.drivingassistant.data.AppUtil;

class PhotoSourceListener implements DialogInterface.OnClickListener {
    final Act_picc_buy owner;

    PhotoSourceListener(Act_picc_buy owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case 0: // camera
                // A null cameraFile means no target file was created, so the camera is not opened
                // and the user is told there is no SD card.
                if(owner.cameraFile == null) {
                    Toast.makeText(owner, "SD卡不存在", Toast.LENGTH_LONG).show();
                } else {
                    AppUtil.openCamera(owner, Uri.fromFile(owner.cameraFile));
                }
                break;
            case 1: // picture
                Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
                albumIntent.setType("image/*");
                // The activity's onActivityResult must handle request code 2 to receive the picked
                // image.
                owner.startActivityForResult(albumIntent, 2);
                break;
        }
    }
}
