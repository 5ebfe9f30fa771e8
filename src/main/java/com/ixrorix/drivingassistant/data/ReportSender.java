/*
 * Thread that CrashHandler starts after writing a log; it prepares a Looper, calls sendReports,
 * then blocks in Looper.loop.
 */
package com.ixrorix.drivingassistant.data;

import android.os.Looper;

class ReportSender extends Thread {
	final CrashHandler owner;
	ReportSender(CrashHandler owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Looper.prepare();
        owner.sendReports();
        Looper.loop();
	}
}
