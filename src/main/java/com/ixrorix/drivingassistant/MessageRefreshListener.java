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
        activity.pageSize = 2;
        activity.loadMore();
    }

    @Override
    public void onLoadMore() {
        if(activity.itemCount == 20) {
            activity.pageOffset++;
            activity.pageSize = 3;
            activity.loadMore();
        }
    }
}
