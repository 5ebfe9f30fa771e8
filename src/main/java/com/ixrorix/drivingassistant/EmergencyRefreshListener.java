/*
 * Turns the list's pull gestures into paged loads on the emergency-knowledge screen. A refresh
 * restarts at page offset 0. A load-more advances the offset by one, but only when the last load
 * returned exactly 20 items.
 */
package com.ixrorix.drivingassistant;

import com.ixrorix.drivingassistant.cui.XListView;

class EmergencyRefreshListener implements XListView.RefreshListener{
    final Act_Emergency_knowledge activity;

    EmergencyRefreshListener(Act_Emergency_knowledge activity) {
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
