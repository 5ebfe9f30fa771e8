package com.ixrorix.drivingassistant.uc;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.adapter.CarListAdapter;

/**
 * Rebuilds the car list adapter from activity.cars on the UI thread after a load; the message content
 * is ignored.
 */
class CarRefreshHandler extends Handler{
	
	final Act_uc_Car activity;

	CarRefreshHandler(Act_uc_Car activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		if(activity.loadingDialog != null){
			activity.loadingDialog.dismiss();
		}
		activity.carAdapter = new CarListAdapter(activity, activity.cars, activity.screenWidth);
		activity.carListView.setAdapter(activity.carAdapter);
	}
}
