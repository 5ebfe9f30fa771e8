/*
 * Background job that fetches the stored insurance record for the owner's cxid, using the token
 * found for its deviceId. It posts the JSONObject, which may be null, as message 1 to the owner's
 * handler.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.database.AppDatabase;

import org.json.JSONObject;

class PreDataTask implements Runnable {
    final Act_ins_pre owner;

    PreDataTask(Act_ins_pre owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String token = AppDatabase.queryToken(owner, owner.deviceId);
        JSONObject object = ApiClient.fetchInsurance(owner.cxid, token);

        Message msg = new Message();
        msg.obj = object;
        msg.what = 1;
        owner.handler.sendMessage(msg);
    }
}
