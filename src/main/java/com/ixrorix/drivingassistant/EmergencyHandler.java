/*
 * Turns the result code in msg.what into list updates on the emergency-knowledge activity, running
 * on the handler's thread after a load. Any open loading dialog is closed first. In the first
 * mode, a success switches to the content mode, builds the category tabs and starts the next load.
 * In the content mode, category 9 is shown in a grid and every other category in the
 * pull-to-refresh list. That list's load-more switch depends on how many items the load returned.
 */
package com.ixrorix.drivingassistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixrorix.drivingassistant.adapter.EmergencyAdapter;
import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * Updates the list after a load. loadMode 0 means the first load and 1 means later loads; loadKind
 * 2 means a refresh and 3 means a load-more.
 */
class EmergencyHandler extends Handler{
    final Act_Emergency_knowledge activity;

    EmergencyHandler(Act_Emergency_knowledge activity) {
        this.activity =activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(activity.loadingDialog!=null&&activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }
        switch (activity.loadMode) {
            case 0:
                // what 1 moves on to the content mode, and what 2 shows the no-network toast. Any
                // other code leaves loadMode at 0 and changes nothing else.
                if(msg.what == 1) {
                    activity.loadMode = 1;
                    activity.initCategoryTabs();
                    activity.startLoading();
                } else if (msg.what == 2) {
                    activity.showToast(R.string.network_unavailable);
                }
                break;
            case 1:
                // Category 9 gets a new grid adapter over the current item list on every message
                // and skips all the paging handling below.
                if (activity.categoryCode == 9) {
                    activity.listView.setVisibility(View.GONE);
                    activity.gridView.setVisibility(View.VISIBLE);
                    activity.gridAdapter = new EmergencyAdapter(activity,activity.itemList,activity.screenWidth);
                    activity.gridView.setAdapter(activity.gridAdapter);
                } else {
                    activity.gridView.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.listView.setAdapter(activity.listAdapter);
                    switch (activity.loadKind) {
                        case 2:
                            // On refresh, what 0 turns load-more off, and what 2 only shows a
                            // toast and leaves the switch as it was. Any other code decides by
                            // item count.
                            if (msg.what == 0) {
                                activity.listView.setPullLoadEnable(false);
                            } else if (msg.what == 2) {
                                activity.showToast(R.string.network_unavailable);
                            } else {
                                // Exactly 20 items, a full page, leaves load-more on; for example,
                                // 13 items turns it off, and the refresh listener then ignores
                                // pull-up too.
                                if(activity.itemCount == 20) {
                                    activity.listView.setPullLoadEnable(true);
                                } else {
                                    activity.listView.setPullLoadEnable(false);
                                }
                            }
                            // Refresh passes 1 as the middle argument and load-more passes 0, with
                            // the same list and category code.
                            activity.listAdapter.setData(activity.itemList,1,activity.categoryCode);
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
                            activity.listAdapter.setData(activity.itemList,0,activity.categoryCode);
                            activity.listView.stopRefresh();
                            // Both indicators are stopped, since either gesture may have started
                            // this load.
                            activity.listView.stopLoadMore();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

}
