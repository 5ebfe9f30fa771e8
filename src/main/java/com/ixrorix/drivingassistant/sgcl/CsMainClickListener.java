/*
 * Click handler for Act_SgclAfter_Flow. It opens Act_cs_main only when AppUtil reports a network
 * connection, and otherwise shows the network-unavailable toast.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.cs.Act_cs_main;
import com.ixrorix.drivingassistant.data.AppUtil;

class CsMainClickListener implements View.OnClickListener {
    final Act_SgclAfter_Flow activity;

    CsMainClickListener(Act_SgclAfter_Flow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isNetworkAvailable(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, Act_cs_main.class);
            // Started without a request code, so nothing comes back to the flow screen.
            activity.startActivity(intent);
        } else {
            activity.showToast(activity.getString(R.string.network_unavailable));
        }
    }
}
