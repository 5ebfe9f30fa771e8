/*
 * Maps the driving-message list's pull gestures to loads. A refresh goes back to page offset 0. A
 * load-more steps to the next offset, but only while the last load returned exactly 20 items.
 */
package com.ixrorix.drivingassistant;

import com.ixrorix.drivingassistant.cui.XListView;

class MessageRefreshListener implements XListView.RefreshListener{
    final Act_Message_of_Driving activity;

    MessageRefreshListener(Act_Message_of_Driving activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageOffset = 0;
        activity.loadKind = 2;
        activity.loadMore();
    }

    @Override
    public void onLoadMore() {
        if(activity.itemCount == 20) {
            activity.pageOffset++;
            activity.loadKind = 3;
            activity.loadMore();
        }
    }
}
