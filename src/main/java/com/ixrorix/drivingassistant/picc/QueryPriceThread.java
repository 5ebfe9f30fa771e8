/*
 * Submits a price query in the background. It folds the activity's insurance config into the
 * caller's params and fetches the device token. It then calls submitOffers with the insurance list
 * and posts the ApiResult as what 1 for CalculateHandler.
 */
package com.ixrorix.drivingassistant.picc;

import android.os.Message;

import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class QueryPriceThread extends Thread {
	final Act_picc_calculate activity;
	private final HashMap params;
	private final ArrayList insurances;

	QueryPriceThread(Act_picc_calculate activity, HashMap params, ArrayList insurances) {
		this.activity = activity;
		this.params = params;
		this.insurances = insurances;
	}

	@Override
	public void run() {
		// Only non-null config fields enter the JSON, so unset fields are left out rather than
		// sent as null. For example, with just type and car type set, cx_clientparam holds only
		// the "type" and "c_type" keys.
		HashMap map = new HashMap();
		if (activity.insCfg.getType() != null)
			map.put("type", activity.insCfg.getType());
		if (activity.insCfg.getCarType() != null)
			map.put("c_type", activity.insCfg.getCarType());
		if (activity.insCfg.getCarProduct() != null)
			map.put("c_prod", activity.insCfg.getCarProduct());
		if (activity.insCfg.getInsuranceModel() != null)
			map.put("ins_model", activity.insCfg.getInsuranceModel());
		JSONObject jsonObject = new JSONObject(map);
		String cx_clientparam = jsonObject.toString();
		// The params map passed in is changed in place, so the caller's map also carries these
		// keys afterward.
		params.put("cx_clientparam", cx_clientparam);
		if (activity.insCfg.getInsuranceId() != null) {
			params.put("cx_id", activity.insCfg.getInsuranceId());
		}
		if (activity.insCfg.getProvince() != null)
			params.put("cx_province", activity.insCfg.getProvince());
		if (activity.insCfg.getCity() != null)
			params.put("cx_city", activity.insCfg.getCity());
		if (activity.insCfg.getInsuranceCorp() != null)
			params.put("cx_insurancecorp", activity.insCfg.getInsuranceCorp());
		String token = AppDatabase.queryToken(activity, activity.deviceId);
		ApiResult res = ApiClient.submitOffers(params, insurances, token);
		Message message = new Message();
		message.obj = res;
		message.what = 1;
		activity.handler.sendMessage(message);
	}
}
