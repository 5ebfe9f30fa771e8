/*
 * Acts on result codes from the repair screen's worker threads after dismissing any loading
 * dialog. The codes match those sent to messageHandler by UploadHeadImgThread (3 on success, 4
 * when logged out, 2 otherwise) and by SubmitRepairThread (5, 4, 6). Codes 4, 5 and 6 close the
 * screen, while 1, 2 and 3 leave it open.
 */
package com.ixrorix.drivingassistant.uc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.database.AppDatabase;

/**
 * 维修记录详情Handler
 */
class RepairDetailHandler extends Handler {

    private final Act_uc_detail_repair repairActivity;

    RepairDetailHandler(Act_uc_detail_repair act_uc_detail_repair) {
        repairActivity = act_uc_detail_repair;
    }

    @Override
    public void handleMessage(Message msg) {
        //消除进度对话框
        if (repairActivity.loadingDialog != null) {
            repairActivity.loadingDialog.dismiss();
        }
        // Codes outside 1 to 6, including 0, only dismiss the dialog.
        switch (msg.what) {
            //上传更新成功
            case 1:
                repairActivity.showToast(R.string.upload_true);
                break;
            //上传更新失败
            case 2:
                repairActivity.showToast(R.string.upload_false);
                break;
            //上传头像成功
            case 3:
                // This reads the result the upload thread left in uploadResult. Code 3 is sent
                // only when that upload returned code 1, so the data is the new head image value.
                repairActivity.headImg = repairActivity.uploadResult.getData();
                // The new image value is saved locally under "head_img" right away, before the
                // profile itself is submitted.
                AppDatabase.saveUserInfo(repairActivity, repairActivity.headImg, "head_img");
                break;
            // 被登出
            case 4:
                repairActivity.showToast(R.string.token_failure);
                // Local user info is cleared before the login screen opens and this one finishes.
                AppDatabase.clearUserInfo(repairActivity);
                repairActivity.startActivity(new Intent(repairActivity, Act_uc_login.class));
                repairActivity.finish();
                break;
            // 直接更新
            case 5:
                // Code 5 is sent only after the server accepted the submit, so the local copy
                // changes only on success.
                repairActivity.updateUserInfo();
                repairActivity.finish();
                break;
            // 上传失败不能更新
            case 6:
                // A failed submit still closes the screen, after the toast.
                repairActivity.showToast(R.string.uploading_false);
                repairActivity.finish();
                break;
            default:
                break;
        }
    }
}
