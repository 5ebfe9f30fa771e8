package com.ixrorix.drivingassistant.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c.a.b.g.c_2;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs the SDK registration on every received broadcast, with the placeholder app id.
        c_2.a(context, null).a("YOUR_WECHAT_APP_ID");
    }
}
