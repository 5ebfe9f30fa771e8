/*
 * Confirm-dialog callback for Act_Sgcl_Flow. On confirm it records a tracking event, dials the
 * stored number, marks step reportId as operated and, when reportId is non-empty, broadcasts a
 * "flow" Intent. Cancel does nothing.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;

import com.ixrorix.drivingassistant.data.StringUtils;

import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.data.AppUtil;

/**
 * 确认后拨号，并记录该环节已操作
 */
class PhoneDialCallback implements ConfirmCallback {
    final Act_Sgcl_Flow activity;
    private final String phone;
    private final String reportId;

    PhoneDialCallback(Act_Sgcl_Flow activity, String phone, String reportId) {
        this.activity = activity;
        this.phone = phone;
        this.reportId = reportId;
    }

    @Override
    public void onConfirm() {
        activity.trackEvent("op_control", "事故处理-主页事故报警点击");
        AppUtil.dial(activity, phone);
        // Marking runs even when reportId is empty; only the broadcast below is skipped in that
        // case.
        AppDatabase.markStepOperated(activity, activity.report.getSgId(), reportId);
        if (!StringUtils.isEmpty(reportId)) {
            // the wizard's "flow" receiver asks for the accident type after this call
            Intent intent = new Intent("flow");
            // The same reportId goes out under both "title" and "reportNO", together with the
            // dialled number and isCalling set to true.
            intent.putExtra("title", reportId);
            intent.putExtra("number", phone);
            intent.putExtra("isCalling", true);
            intent.putExtra("reportNO", reportId);
            activity.sendBroadcast(intent);
        }
    }

    @Override
    public void onCancel() {
        // 取消时不做处理
    }
}
