/*
 * Fills a caller-supplied request map from the owner's insurance config, submits it with the
 * insurance list and the device token, and posts the ApiResult as message 1 to the owner's
 * handler. The four client fields go into a JSON object stored under cx_clientparam;
 * PreDataHandler later reads those same keys. Every config value is optional: a null getter result
 * leaves that key out.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class CarInfoRequestThread extends Thread {
    final Act_ins_carinfo owner;
    private final HashMap params;
    private final ArrayList insuranceList;

    CarInfoRequestThread(Act_ins_carinfo owner, HashMap params, ArrayList insuranceList) {
        super();
        this.owner = owner;
        this.params = params;
        this.insuranceList = insuranceList;
    }

    @Override
    public void run() {

        // Built on each run, so with all four values null the stored cx_clientparam is the text
        // {}.
        HashMap clientMap = new HashMap();
        if(owner.insCfg.getType() != null) {
            clientMap.put("type", owner.insCfg.getType());
        }

        if(owner.insCfg.getCarType() != null) {
            clientMap.put("c_type", owner.insCfg.getCarType());
        }

        if(owner.insCfg.getCarProd() != null) {
            clientMap.put("c_prod", owner.insCfg.getCarProd());
        }

        if(owner.insCfg.getInsModel() != null) {
            clientMap.put("ins_model", owner.insCfg.getInsModel());
        }

        JSONObject clientJson = new JSONObject(clientMap);
        // This writes into the caller's map, not a copy, so the caller sees the added keys after
        // the thread runs.
        params.put("cx_clientparam", clientJson.toString());

        if(owner.insCfg.getId() != null) {
            params.put("cx_id", owner.insCfg.getId());
        }

        if(owner.insCfg.getProvince() != null) {
            params.put("cx_province", owner.insCfg.getProvince());
        }

        if(owner.insCfg.getCity() != null) {
            params.put("cx_city", owner.insCfg.getCity());
        }

        if(owner.insCfg.getInsuranceCorp() != null) {
            params.put("cx_insurancecorp", owner.insCfg.getInsuranceCorp());
        }

        // The token is looked up by the owner's deviceId and is passed with the submit call.
        String token = AppDatabase.queryToken(owner, owner.deviceId);
        ApiResult apiResult = ApiClient.submitOffers(params, insuranceList, token);
        Message msg = new Message();
        msg.obj = apiResult;
        msg.what = 1;
        owner.handler.sendMessage(msg);
    }
}
