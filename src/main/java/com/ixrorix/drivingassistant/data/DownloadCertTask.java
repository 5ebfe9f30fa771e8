/*
 * Downloads two certificate images on a background thread and reports the outcome to the bridge's
 * handler. The JSON payload names both source URLs. Each image gets a full-size file (4.jpg,
 * 5.jpg) under Certificate/ and a scaled copy of the same name under Certificate/cut/. A
 * preference keyed by the URL marks a finished download, so an image is fetched again only when
 * that flag is unset or its full file is gone. Message 1 means both images are present; 0 means at
 * least one download did not return 1.
 */
package com.ixrorix.drivingassistant.data;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadCertTask implements Runnable { 
	final JsBridge bridge;
	private final String certJson;	

	DownloadCertTask(JsBridge bridge,String certJson){
		this.bridge=bridge;
		this.certJson=certJson;
	}

	@Override  
    public void run() {
		int result1;
		int result2;
		try {
			JSONObject json = new JSONObject(certJson);
			String url1 = json.getString("jqx");
			String url2 = json.getString("syx");
			File file1=new File(FileUtils.getStorageDir(bridge.activity ,"Certificate/")+"/"+"4"+".jpg");
			File file2=new File(FileUtils.getStorageDir(bridge.activity ,"Certificate/")+"/"+"5"+".jpg");
			File file3=new File(FileUtils.getStorageDir(bridge.activity ,"Certificate/cut/")+"/"+"4"+".jpg");
			File file4=new File(FileUtils.getStorageDir(bridge.activity ,"Certificate/cut/")+"/"+"5"+".jpg");
			
			// A true flag with the file present counts as success without network access.
			// Otherwise both old copies are removed first, so a stale cut image never sits beside
			// a new download.
			Boolean isDownload1= (Boolean)PrefsUtil.get(bridge.activity, url1, false);
			if(isDownload1 &&  file1.exists()){
				result1=1;
			} else {
				if(file1.exists()) file1.delete();					
				if(file3.exists()) file3.delete();
				result1=NetUtil.downloadFile(url1, file1);
				// screenWidth is the length the cut copy's shorter side is reduced to.
				ImageUtil.compressImagePair(file1, bridge.activity.screenWidth, bridge.activity.screenHeight,file3);
				if(result1==1){	
					PrefsUtil.put(bridge.activity, url1, true);
				}
			}
			
			Boolean isDownload2= (Boolean)PrefsUtil.get(bridge.activity, url2, false);
			if(isDownload2 && file2.exists()){
				result2=1;
			} else {
				if(file2.exists()) file2.delete();
				if(file4.exists()) file4.delete();
				result2=NetUtil.downloadFile(url2, file2);
				ImageUtil.compressImagePair(file2, bridge.activity.screenWidth, bridge.activity.screenHeight,file4);
				if(result2==1){					
					PrefsUtil.put(bridge.activity, url2, true);
				}
			}
			if(result1==1 && result2==1){
				bridge.handler.sendEmptyMessage(1);
			} else {
				bridge.handler.sendEmptyMessage(0);
			}
			
		} catch (JSONException e) {
			// A payload that is not JSON or lacks either key ends here, and no message is sent to
			// the handler.
			e.printStackTrace();
		}
		    	
    }
}
