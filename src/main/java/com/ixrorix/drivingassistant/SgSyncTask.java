/*
 * Runs in the background to upload the records listed in the sgclJson file, one at a time. When a
 * record's upload returns status 1, the record is removed from the pending file and its id is
 * added to the sgclId file. A broadcast with the action hostory then tells listeners which id
 * finished. Status -1 shows a notification and the loop goes on. A JSON error stops the remaining
 * records, because the catch is outside the loop.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;

import com.ixrorix.drivingassistant.model.ApiResult;
import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SgSyncTask implements Runnable{
    final MyService service;

    SgSyncTask(MyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Empty text skips all work.
        String json = JsonDataHelper.readFileText(service,"sgclJson");
        boolean isNull = StringUtils.isEmpty(json);
        //逐条提交sgclJson中保存的记录
        try {
            if (!isNull){
                JSONArray sgArray = new JSONArray(json);
                for (int i=0;i<sgArray.length();i++) {
                    JSONObject orderObj = sgArray.getJSONObject(i);
                    String order_id = orderObj.getString("sg_id");
                    ApiResult result = ApiClient.syncSavedImages(service, order_id, service.token);
                    //1：成功
                    if (result.getStatus() == 1) {
                        // The file is reread on each success rather than reusing the text above,
                        // so removals made earlier in this loop are kept.
                        String orderJson = JsonDataHelper.readFileText(service,"sgclJson");
                        File file = FileUtils.getLogFile(service,"sgclJson");
                        // The file is deleted only after its text has been read, so
                        // removeOrderById still receives the full list.
                        if (file.exists()) {
                            file.delete();
                        }
                        JsonDataHelper.removeOrderById(service, orderJson, order_id, "sgclJson");
                        Intent intent = new Intent();
                        intent.setAction("hostory");
                        intent.putExtra("flag", true);
                        intent.putExtra("sg_id", order_id);
                        String syncedIds = JsonDataHelper.readFileText(service,"sgclId");
                        // saveOrderId writes the whole list, the ids read above plus this one.
                        File idFile = FileUtils.getLogFile(service,"sgclId");
                        if (idFile.exists()) {
                            idFile.delete();
                        }
                        JsonDataHelper.saveOrderId(service, order_id, syncedIds);
                        service.sendBroadcast(intent);
                    } else if (result.getStatus() == -1){
                        service.showNotification();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
