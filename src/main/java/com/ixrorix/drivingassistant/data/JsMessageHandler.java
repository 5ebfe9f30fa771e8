/*
 * Handles messages on the bridge's handler thread. Code 1, from a finished certificate download,
 * closes the progress dialog and opens the certificate screen. Code 2 carries a URL to load in the
 * page's WebView. Any other code closes the dialog and shows a download-failure toast.
 */
package com.ixrorix.drivingassistant.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.Act_Web;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.uc.Act_uc_Certificate;

class JsMessageHandler extends Handler {
	final JsBridge bridge;
	JsMessageHandler(JsBridge bridge){
		super();
		this.bridge=bridge;
	}
	 @Override 
	 public void handleMessage(Message msg) {
		 if(msg.what==1) {
	       	if(bridge.progressDialog!=null) bridge.progressDialog.dismiss();
	   		Intent intent = new Intent(bridge.activity, Act_uc_Certificate.class);
	   		bridge.activity.startActivity(intent);
		 } else if(msg.what==2) {
			 String url=(String)msg.obj;
			 ((Act_Web) bridge.activity).setHistoryEnabled(false);
			 WebView wv_Body = (WebView) bridge.activity.findViewById(R.id.act_web_body);			 
			 wv_Body.loadUrl(url);
		 } else {
	       	if(bridge.progressDialog!=null) bridge.progressDialog.dismiss();
	   		Toast.makeText(bridge.activity, "下载文件失败", Toast.LENGTH_SHORT).show();
		 }
	 }


}
