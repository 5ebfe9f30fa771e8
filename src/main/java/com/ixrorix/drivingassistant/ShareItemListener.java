/*
 * Passes the chosen share target position to the web activity's share method, together with the
 * page's current URL read at tap time and the saved title.
 */
package com.ixrorix.drivingassistant;

import com.ixrorix.drivingassistant.callback.IndexCallback;

class ShareItemListener implements IndexCallback{
    final ShareClickListener owner;
    private final String shareTitle;
    ShareItemListener(ShareClickListener owner,String shareTitle) {
        this.owner = owner;
        this.shareTitle = shareTitle;
    }

    @Override
    public void onItemSelected(int position) {
        owner.activity.shareContent(position, owner.activity.currentUrl, shareTitle);
    }
}
