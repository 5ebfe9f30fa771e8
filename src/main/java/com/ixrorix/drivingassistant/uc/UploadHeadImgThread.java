/*
 * Background thread that uploads the avatar file as avatarFileName plus ".jpg" with the user
 * token. It keeps the result in uploadResult and reports 3 on code 1, 4 on code -1 and 2
 * otherwise.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;

/**
 * 维修记录上传头像线程
 */
class UploadHeadImgThread extends Thread {

    private final Act_uc_detail_repair repairActivity;

    UploadHeadImgThread(Act_uc_detail_repair act_uc_detail_repair) {
        repairActivity = act_uc_detail_repair;
    }

    @Override
    public void run() {
        // uploadResult is set before any message is sent because the handler's case 3 reads its
        // data.
        repairActivity.uploadResult = ApiClient.uploadImage(repairActivity, 3, "jpg",
                repairActivity.avatarFileName + ".jpg", repairActivity.userToken, repairActivity.avatarFile);
        if (repairActivity.uploadResult.getCode() == 1) {
            repairActivity.messageHandler.sendEmptyMessage(3);
        } else if (repairActivity.uploadResult.getCode() == -1) {
            // 提示用户没有登陆 需要跳转页面
            repairActivity.messageHandler.sendEmptyMessage(4);
        } else {
            repairActivity.messageHandler.sendEmptyMessage(2);
        }
    }
}
