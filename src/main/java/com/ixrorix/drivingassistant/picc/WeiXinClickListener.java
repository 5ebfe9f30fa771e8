/*
 * Click handler for the WeChat row of the pay sheet. It sets the sheet's payType to 1, then
 * refreshes the check icons so the WeChat row shows as selected.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;

class WeiXinClickListener implements View.OnClickListener {
    final PaySheet owner;

    WeiXinClickListener(PaySheet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.payType = 1;
        owner.refreshCheckIcons();
    }
}
