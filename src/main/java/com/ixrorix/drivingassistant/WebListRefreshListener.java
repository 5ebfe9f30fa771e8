/*
 * Converts pull gestures on the web list into loads. A refresh restarts at page 0. A load-more
 * steps to the next page, but only after a full page of 20 items.
 */
package com.ixrorix.drivingassistant;

import com.ixrorix.drivingassistant.cui.XListView;

class WebListRefreshListener implements XListView.RefreshListener{
    final Act_Web_ListView activity;

    WebListRefreshListener(Act_Web_ListView activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 0;
        activity.loadKind = 2;
        // loadMore here starts the load for the current page.
        activity.loadMore();
    }

    @Override
    public void onLoadMore() {
        if(activity.itemCount == 20) {
            activity.page++;
            activity.loadKind = 3;
            activity.loadMore();
        }
    }
}
