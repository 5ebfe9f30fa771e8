/*
 * Reply handler for MyService: while state is 0, which marks the location upload, a message with
 * what 1 marks the location as sent.
 */
package com.ixrorix.drivingassistant;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {

	final MyService service;

	ServiceHandler(MyService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (service.state) {
		/** 上传位置信息 */
		case 0:
			if (msg.what == 1) {
				service.locationSent = true;
			}
			break;
		}
	}

}
