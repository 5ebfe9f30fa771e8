/*
 * Runs the main activity's startup chain on the UI thread. Each message first closes the loading
 * dialog, and taskType picks the step. Steps 0, 2, 4 and 5 advance taskType, reopen the dialog and
 * run the activity again on a new thread, so each worker's reply triggers the next step.
 */
package com.ixrorix.drivingassistant;

import android.os.Handler;

import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.model.Notice;

class MainHandler extends Handler {
	final Act_main activity;

	MainHandler(Act_main act_main) {
		super();
		activity = act_main;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		switch (activity.taskType) {
		case 0:
			activity.taskType = 1;
			activity.loadingDialog.show();
			new Thread(activity).start();
			break;
		case 1:
			// After a successful load, matching cached and server database versions reuse the
			// local data; any difference starts a full sync.
			if (msg.what == 1) {
				String nativeVersion = CarDataDao
						.getCacheVersion(activity);
				String currentVersion = activity.appData.getDbVersion();

				if (StringUtils.isEqual(
						nativeVersion,
						currentVersion)) {
					activity.reloadData();
				} else {
					activity.startSync();
				}
			}
			break;
		case 2:
			// what 1 loads the avatar and nickname; any other value wipes stored user info and
			// resets both. Either way the chain continues at step 4.
			activity.needsRefresh = 1;
			if (msg.what == 1) {
				activity.loadAvatarAndNickname();
			} else {
				AppDatabase
						.clearUserInfo(activity);
				activity.avatarView
						.setImageResource(R.drawable.default_avater);
				activity.nicknameView.setText("");
			}
			activity.taskType = 4;
			activity.loadingDialog.show();
			new Thread(activity).start();
			break;
		case 3:
			if (activity.syncDialog != null)
				activity.syncDialog.dismiss();
			activity.reloadData();
			break;
		case 4:
			activity.taskType =5;
			activity.loadingDialog.show();
			new Thread(activity).start();
			break;
		case 5:
			activity.taskType =6;
			activity.loadingDialog.show();
			new Thread(activity).start();
			break;
		case 6:
			 // The last step expects a Notice in msg.obj.
			 activity.notice = (Notice) msg.obj;
			 activity.refreshRedDots();
			break;
		}
	}
}
