/*
 * Main-thread end of PreDataTask. It copies a stored insurance record into the owner's fields,
 * caches the record in the static insCache, and redraws the screen. Top-level fields come from the
 * Source object. Vehicle and insurer details come from the JSON text in cx_clientparam, which uses
 * the keys that CarInfoRequestThread writes.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class PreDataHandler extends Handler {
    final Act_ins_pre owner;

    PreDataHandler(Act_ins_pre owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed before the message code is checked, so every message closes the dialog.
        owner.progressDialog.dismiss();
        if(msg.what != 1) {
            return;
        }

        if(msg.obj == null) {
            Toast.makeText(owner, "加载数据失败", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject obj = (JSONObject)msg.obj;
        try {
            // A missing Source key throws a JSONException and is reported as a failed load.
            JSONObject source = obj.getJSONObject("Source");
            if(source.has("cx_province")) {
                owner.provName = source.getString("cx_province");
            }

            if(source.has("cx_city")) {
                owner.cityName = source.getString("cx_city");
            }

            if (source.has("cx_insurancecorp")) {
                owner.insName = source.getString("cx_insurancecorp");
            }

            // cx_clientparam is required; if it is missing, the JSON error skips the caching and
            // refreshViews, and the load is reported as failed.
            String clientParams = source.getString("cx_clientparam");
            JSONObject clientJson = new JSONObject(clientParams);
            // A value that reads as the text null is skipped, so the owner field keeps its
            // previous value. The province, city and insurer fields above are already set even if
            // the parsing below fails.
            if(clientJson.has("type") && !clientJson.getString("type").equals("null")) {
                owner.buyType = clientJson.getString("type");
            }

            if(clientJson.has("c_type") && !clientJson.getString("c_type").equals("null")) {
                owner.carType = clientJson.getString("c_type");
            }

            if(clientJson.has("c_prod") && !clientJson.getString("c_prod").equals("null")) {
                owner.carProd = clientJson.getString("c_prod");
            }

            if(clientJson.has("ins_model") && !clientJson.getString("ins_model").equals("null")) {
                owner.corpCode = clientJson.getString("ins_model");
            }

            // The cache is set only after all parsing succeeds, just before the screen is redrawn.
            Act_ins_pre.insCache = source;

            owner.refreshViews();

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(owner, "加载数据失败", Toast.LENGTH_SHORT).show();
        }
    }
}
