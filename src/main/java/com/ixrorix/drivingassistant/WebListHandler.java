/*
 * Applies a web-list load result on the handler's thread. It dismisses any loading dialog, sets
 * whether pull-up loading is allowed, hands the items to the adapter and stops the indicators.
 */
package com.ixrorix.drivingassistant;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * Updates the paged web list. loadKind 2 means refresh and 3 means load-more; exactly 20 items
 * keeps load-more on.
 */
class WebListHandler extends Handler {
    final Act_Web_ListView activity;

    WebListHandler(Act_Web_ListView activity) {
        this.activity =activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(activity.loadingDialog!=null&&activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }

        switch (activity.loadKind) {
            case 2:
                // On refresh, what 0 turns load-more off whatever the count. Any other code uses
                // the count, so 20 keeps load-more on and 19 turns it off.
                if (msg.what == 0) {
                    activity.listView.setPullLoadEnable(false);
                } else {
                    if(activity.itemCount == 20) {
                        activity.listView.setPullLoadEnable(true);
                    } else {
                        activity.listView.setPullLoadEnable(false);
                    }
                }

                // Refresh passes 1 as the middle argument and load-more passes 0, with the same
                // item list and code.
                activity.adapter.setData(activity.items,1,activity.code);
                activity.listView.stopRefresh();
                //记录刷新时间
                activity.listView.setRefreshTime(StringUtils.getCurrentTime());
                break;
            case 3:
                if(activity.itemCount == 20) {
                    activity.listView.setPullLoadEnable(true);
                } else {
                    activity.listView.setPullLoadEnable(false);
                }
                activity.adapter.setData(activity.items,0,activity.code);
                // Both indicators are stopped, since either gesture may have started the load.
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();
                break;
            default:
                break;
        }
    }

}
