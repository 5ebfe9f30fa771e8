/*
 * Runs on the thread that UpdateManager.startDownload creates and downloads the update APK into
 * the file FileUtils.getUpdateFile returns. It records that file's path in owner.apkPath for
 * installApk. Progress and completion go to owner.handler, so the UI is updated on the handler's
 * thread.
 */
package com.ixrorix.drivingassistant.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {
	final UpdateManager owner;
	DownloadTask(UpdateManager owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		try {
			File apkFile = FileUtils.getUpdateFile(owner.activity, "DrivingAssistant.apk");
			owner.apkPath = apkFile.getPath();
			FileOutputStream fos = new FileOutputStream(owner.apkPath);
			URL url = new URL(owner.downloadUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.connect();
			int fileLength = con.getContentLength();
			InputStream is = con.getInputStream();
			//每次从服务器取得数据大小（每次取1K）
			byte[] buffer = new byte[1024];
			int currentLength = 0;
			do {
				int bytesRead = is.read(buffer);
				currentLength += bytesRead;
				//计算百分比下载进度
				owner.progress = (int) (((float)currentLength/fileLength)*100);
				owner.handler.sendEmptyMessage(1);
				// A read returning zero or -1 ends the loop and sends message 2, which installs
				// the file; a cancel ends the loop without that message.
				if(bytesRead <= 0) {
					owner.handler.sendEmptyMessage(2);
					break;
				}
				fos.write(buffer, 0, bytesRead);
			}while(!owner.cancelled);
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			owner.cancelled = true;
			if(owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
		} catch (IOException e) {
			owner.cancelled = true;
			if(owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
		}
	}
}
