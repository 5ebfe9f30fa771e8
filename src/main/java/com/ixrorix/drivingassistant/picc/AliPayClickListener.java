/*
 * Click handler for the Alipay row of the pay sheet. It sets the sheet's payType to 0, then
 * refreshes the check icons so the Alipay row shows as selected.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;

class AliPayClickListener implements View.OnClickListener {
    final PaySheet owner;

    AliPayClickListener(PaySheet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.payType = 0;
        owner.refreshCheckIcons();
    }
}
