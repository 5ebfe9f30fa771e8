/*
 * Opens a new Act_Web screen for the stored URL, passed under the extra key url; the intent uses
 * the application context but is started through the bridge's activity.
 */
package com.ixrorix.drivingassistant.data;

import android.content.Intent;

import com.ixrorix.drivingassistant.Act_Web;

class OpenUrlTask implements Runnable { 
	final JsBridge bridge;
	private final String url;	
	OpenUrlTask(JsBridge bridge,String url){
		this.bridge=bridge;
		this.url=url;
	}
	@Override  
    public void run() {
		Intent intent = new Intent(bridge.activity.getApplicationContext(), Act_Web.class);
		intent.putExtra("url", url);
		bridge.activity.startActivity(intent);
	}
}
