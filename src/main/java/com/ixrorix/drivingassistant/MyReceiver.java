/*
 * Broadcast receiver that starts MyService when the isSys setting is 1 and a network is available,
 * and only on the network types allowed by the isNetStatus setting.
 */
package com.ixrorix.drivingassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.NetworkMonitor;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * @ClassName : MyReceiver
 * @Description : 【系统广播类】
 * 接收到广播后，按用户设置启动相关服务
 *
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 读取设置-isSys
        int isSys = StringUtils.toInteger(String.valueOf(PrefsUtil.get(context, "isSys", 0)));

        // 执行广播的后续处理
        if (isSys == 1 && AppUtil.isNetworkAvailable(context)) {
            // 获取设置-允许接收通知的网络类型
            int isNetStatus = StringUtils.toInteger(String.valueOf(PrefsUtil.get(context, "isNetStatus", 0)));
            // isNetStatus 2 starts the service on any network, 1 only when NetworkMonitor reports
            // "WIFI", and any other value, including the default 0, starts nothing.
            if (isNetStatus == 2) {
                context.startService(new Intent(context, MyService.class));
            } else if (isNetStatus == 1) {
                if (StringUtils.isEqual(NetworkMonitor.getInstance().getNetworkType(), "WIFI")) {
                    context.startService(new Intent(context, MyService.class));
                }
            }
        }
    }
}
