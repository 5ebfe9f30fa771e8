/*
 * Handles one photo-upload result per message, with msg.what holding the photo's index. Uploads
 * run one after another: each success stores the server message as that photo's title, then starts
 * the next upload, up to index 3.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrorix.drivingassistant.data.ImageItem;
import com.ixrorix.drivingassistant.model.ApiResult;

class ImageUploadHandler extends Handler {
    final Act_picc_buy owner;

    ImageUploadHandler (Act_picc_buy owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiResult result = (ApiResult)msg.obj;
        if(result.getStatus() != 1) {
            owner.progressDialog.dismiss();
            Toast.makeText(owner, "上传图片失败", Toast.LENGTH_SHORT).show();
        } else {
            ((ImageItem) owner.photoItems.get(msg.what)).setTitle(result.getMessage());

            // the last of the four photos has been uploaded
            if (msg.what >= 3) {
                owner.progressDialog.dismiss();
                owner.openPayScreen();
            } else {
                // For example, success for index 1 uploads photoItems[2] with index 2. A failure
                // at any index stops the chain.
                int idx = msg.what + 1;
                owner.uploadPhoto((ImageItem) owner.photoItems.get(idx), idx);
            }
        }
    }
}
