/*
 * Runs in the background to send a location fix, together with stored device settings, to the
 * server and report the outcome. It reads the push settings, channel id and token from
 * preferences. It stores the token and the returned code on the service. It then posts that code
 * to the service's handler as the message what.
 */
package com.ixrorix.drivingassistant;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

class LocationSubmitTask implements Runnable {
    final MyService.MyLocationListener owner;
    private final double latitude;
    private final double longitude;
    private final String area;

    LocationSubmitTask(MyService.MyLocationListener owner, double latitude, double longitude, String area) {
        this.owner = owner;
        this.latitude = latitude;
        this.longitude = longitude;
        this.area = area;
    }

    @Override
    public void run() {
        String lat = String.valueOf(latitude);
        String lon = String.valueOf(longitude);
        // Builds "lat,lon"; for example, 31.2 and 121.5 give "31.2,121.5".
        lat += ",";
        lat += lon;
        String pushSet = String.valueOf(PrefsUtil.get(owner.service, "device01", "-"));
        String pushTime = String.valueOf(PrefsUtil.get(owner.service, "device02", "-"));
        String channelId = String.valueOf(PrefsUtil.get(owner.service.getBaseContext(), "baidu_push_channelId", ""));
        owner.service.token = String.valueOf(PrefsUtil.get(owner.service, "token", "-"));
        String channel = channelId;
        // An empty channel id is sent as "-", the same default used for the missing push settings.
        if(StringUtils.isEmpty(channel)) {
            channel = "-";
        }

        owner.service.resultCode = ApiClient.syncDeviceSettings(owner.service, lat, area, "", channel, pushSet, pushTime, owner.service.token);
        // The handler receives whatever code syncDeviceSettings returned.
        owner.service.handler.sendEmptyMessage(owner.service.resultCode);
    }
}
