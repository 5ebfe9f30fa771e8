/*
 * Posted by LoginCallback when loading fails; it logs out through the app with a null callback.
 */
package com.ixrorix.drivingassistant.cs;

class ResetLoginTask implements  Runnable{
	private final LoginCallback parent;
	
	ResetLoginTask(LoginCallback parent){
		this.parent = parent;
	}
	
	
	@Override
	public void run() {
		parent.activity.app.logout(null);
	}
}
