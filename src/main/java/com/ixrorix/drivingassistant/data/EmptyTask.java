/*
 * Runnable with an empty run method; CrashHandler.sendReports starts it on a new thread.
 */
package com.ixrorix.drivingassistant.data;

class EmptyTask implements Runnable {
	final CrashHandler owner;
	
	EmptyTask(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
