/*
 * Key listener on the main screen's sync dialog that turns a back press into a full shutdown of
 * the app.
 */
package com.ixrorix.drivingassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.ixrorix.drivingassistant.data.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Any key first dismisses the sync dialog; back also deletes the local DB, stops the
 * service and kills the process.
 */
class ExitKeyListener implements DialogInterface.OnKeyListener {
	final Act_main activity;

	ExitKeyListener(Act_main act_main) {
		activity = act_main;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean eaten = true;
		activity.syncDialog.dismiss();
		// Order of shutdown: the cached databases directory is deleted, the background service is
		// stopped, the activities are closed and analytics is notified, then System.exit ends the
		// process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String dbPath = FileUtils.getStorageDir(activity,
					"db/databases/");
			File file = new File(dbPath);
			if (file.exists()) {
				FileUtils.deleteRecursively(dbPath, true);
			}
			
			Intent intent = new Intent(activity, MyService.class);
			activity.stopService(intent);
			
			Act_main.exitApp();
			MobclickAgent.onKillProcess(activity);
			
			System.exit(0);
		} else {
			// Returning false lets every other key fall through to the default handling.
			eaten = false;
		}
		return eaten;
	}
}
