/*
 * On confirm, logs an op_control analytics event through MobclickAgent and then dials the stored
 * phone through AppUtil.dial; cancel neither logs nor dials.
 */
package com.ixrorix.drivingassistant.sgcl;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.umeng.analytics.MobclickAgent;

class ReportEventCallback implements ConfirmCallback {
    final Act_SgclAfter_Flow flowActivity;
    private final String phone;

    ReportEventCallback(Act_SgclAfter_Flow flowActivity, String phone) {
        this.flowActivity = flowActivity;
        this.phone = phone;
    }

    @Override
    public void onConfirm() {
        MobclickAgent.onEvent(flowActivity,
                "op_control", "事故处理-主页事故报警点击");
        // Logging happens first, so the event is recorded even if dialing throws.
        AppUtil.dial(flowActivity, phone);
    }

    @Override
    public void onCancel() {
    }
}
