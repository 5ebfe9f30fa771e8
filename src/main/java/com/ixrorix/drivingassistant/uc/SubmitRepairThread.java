package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;

/**
 * 维修记录上传线程
 */
class SubmitRepairThread extends Thread {

    private final Act_uc_detail_repair repairActivity;

    SubmitRepairThread(Act_uc_detail_repair act_uc_detail_repair) {
        repairActivity = act_uc_detail_repair;
    }

    @Override
    public void run() {
        // The head image field is passed through valueOrDash: the stored avatar, or the one uploaded
        // in this session; "-" when there is none.
        int code = ApiClient.updateUserInfo(repairActivity, repairActivity.phone,
                repairActivity.nickname, repairActivity.sex, repairActivity.age,
                repairActivity.carMid, repairActivity.buyCarTime, repairActivity.firstLicenseTime,
                "Android", repairActivity.pushChannelId,
                repairActivity.valueOrDash(repairActivity.headImg),
                repairActivity.insurance, repairActivity.userToken).getCode();
        // Code 1 updates locally and closes, -1 forces a logout, and anything else shows the
        // failure message and closes.
        if (code == 1) {
            repairActivity.messageHandler.sendEmptyMessage(5);
        } else if (code == -1) {
            // 提示用户没有登陆 需要跳转页面
            repairActivity.messageHandler.sendEmptyMessage(4);
        } else {
            repairActivity.messageHandler.sendEmptyMessage(6);
        }
    }
}
