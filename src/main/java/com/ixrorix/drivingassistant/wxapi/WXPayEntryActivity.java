/*
 * Receives WeChat payment callbacks. It hands each incoming intent to the SDK, both on create and
 * on every new intent. Each response is forwarded to whichever pay screens hold a static instance,
 * after which the activity finishes; requests just finish it.
 */
package com.ixrorix.drivingassistant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.ixrorix.drivingassistant.picc.Act_picc_pay;
import com.ixrorix.drivingassistant.picc.PaySheet;
import com.ixrorix.drivingassistant.rescue.Act_rs_service;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调函数
 */
public class WXPayEntryActivity extends Activity implements
        IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same app id string that AppRegister registers.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reused activity before the new callback intent
        // is dispatched.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not acted on; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode is logged for every response, including when no screen is waiting for it.
        Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // The screen that sent the payment gets its own Message with the response in obj, and is
        // then forgotten. Code 5 is used for the two screens and code 2 (its WeChat result) for PaySheet.
        if(Act_rs_service.instance!=null){
            Act_rs_service.instance.handler.sendMessage(Message.obtain(null, 5, resp));
            // Clearing the instance stops a later response from reaching the same screen again.
            Act_rs_service.instance = null;
        }
        if(Act_picc_pay.instance!=null){
            Act_picc_pay.instance.handler.sendMessage(Message.obtain(null, 5, resp));
            Act_picc_pay.instance = null;
        }
        // More than one screen can receive the same response if several instances are set at once.
        if(PaySheet.instance!=null){
            PaySheet.instance.handler.sendMessage(Message.obtain(null, 2, resp));
            PaySheet.instance = null;
        }
        // The activity finishes even when no instance was set, in which case the response is only
        // logged.
        finish();
    }
}
