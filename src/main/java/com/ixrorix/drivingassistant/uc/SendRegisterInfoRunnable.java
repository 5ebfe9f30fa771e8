package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * 用户免责声明发送注册信息
 */
class SendRegisterInfoRunnable implements Runnable {

    private final String[] pushSettings;
    private final Act_uc_disclaimer disclaimerActivity;

    SendRegisterInfoRunnable(Act_uc_disclaimer act_uc_disclaimer, String[] settings) {
        disclaimerActivity = act_uc_disclaimer;
        pushSettings = settings;
    }

    @Override
    public void run() {
        // Without a located city, the location is treated as unknown and both the point and the city
        // become "-".
        // "latitude,longitude", as Act_main and MyService send u_zb.
        String gPoints = disclaimerActivity.app.latitude + "," + disclaimerActivity.app.longitude;
        String cities = disclaimerActivity.app.locatedCity + "-" + disclaimerActivity.app.locatedProvince;
        if (StringUtils.isEmpty(disclaimerActivity.app.locatedCity)) {
            gPoints = "-";
            cities = "-";
        }
        String pushAllow = "-";
        String pushTime = "-";
        // A null array leaves pushAllow and pushTime as "-". A non-null array must hold at least two
        // entries.
        if (pushSettings != null) {
            pushAllow = pushSettings[0];
            pushTime = pushSettings[1];
        }
        // A missing or empty push channel id is sent as "-".
        String cid = String.valueOf(
                PrefsUtil.get(disclaimerActivity.getBaseContext(), "baidu_push_channelId", ""));
        if (StringUtils.isEmpty(cid)) {
            cid = "-";
        }
        int code = ApiClient.syncDeviceSettings(disclaimerActivity, gPoints, cities, "",
                cid, pushAllow, pushTime, disclaimerActivity.token);
        // The server result code is passed straight on as the message code.
        disclaimerActivity.handler.sendEmptyMessage(code);
    }
}
