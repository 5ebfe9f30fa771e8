/*
 * Calls a script function inside a WebView by loading a javascript: URL that runs hs.jscall with
 * the function name and payload. JsBridge.CallJs posts instances to the view, so run executes on
 * that view's thread.
 */
package com.ixrorix.drivingassistant.data;

import android.webkit.WebView;

import org.json.JSONObject;

class CallJsTask implements Runnable { 
	final JsBridge bridge;
	private final WebView webView;
	private final String functionName;
	private final String payload;
	
	CallJsTask(JsBridge bridge,WebView webView,String functionName,String payload){
		this.bridge=bridge;
		this.webView=webView;
		this.functionName=functionName;
		this.payload=payload;
	}
	
	@Override  
    public void run() {
    	webView.loadUrl("javascript:hs.jscall(" + jsString(functionName) + "," + jsString(payload) + ")");
    	System.out.println(functionName+payload);
    }

	private static String jsString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}
}
