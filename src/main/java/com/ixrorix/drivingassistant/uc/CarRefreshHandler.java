package com.ixrorix.drivingassistant.uc;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.adapter.CarListAdapter;

/**
 * Rebuilds the car list adapter from car.cars on the UI thread after a load; the message content
 * is ignored.
 */
class CarRefreshHandler extends Handler{
	
	final Act_uc_Car car;

	CarRefreshHandler(Act_uc_Car car)
	{
		super();
		this.car = car;
	}
	
	@Override
	public void handleMessage(Message message) {
		if(car.loadingDialog != null){
			car.loadingDialog.dismiss();
		}
		car.carAdapter = new CarListAdapter(car, car.cars, car.screenWidth);
		car.carListView.setAdapter(car.carAdapter);
	}
}
