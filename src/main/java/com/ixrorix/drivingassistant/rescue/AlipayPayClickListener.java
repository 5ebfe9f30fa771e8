/*
 * Handles the Alipay choice in the pay popup. Once checkInput passes, it picks the package, sets
 * payType to "alipay", starts order creation and closes the popup.
 */
package com.ixrorix.drivingassistant.rescue;

import android.view.View;
import android.widget.PopupWindow;

import com.ixrorix.drivingassistant.R;

class AlipayPayClickListener implements View.OnClickListener {

    final Act_rs_service service;
    private final PopupWindow popupWindow;

    AlipayPayClickListener(Act_rs_service aService, PopupWindow aPopupWindow){
        this.service=aService;
        this.popupWindow=aPopupWindow;
    }

    @Override
    public void onClick(View aView) {

        if(service.checkInput()){
            // serviceInfo must already hold the loaded packages; bind_server_btn selects item 0
            // and any other button item 1.
            service.selectedItem = service.serviceInfo.getItems().get(service.payButton == R.id.bind_server_btn ? 0 : 1);
            service.payType = "alipay";
            service.createOrder();
            popupWindow.dismiss();
        }
    }
}
