/*
 * Drives the in-app update. checkUpdate compares version names and, when they differ, shows
 * UpdateDialog; confirming leads through DownloadCallback to showDownloadDialog, which starts
 * DownloadTask on a new thread. DownloadTask, UpdateHandler and CancelListener share this class's
 * package-private fields: progress, cancelled, apkPath and the dialog views. When the download
 * ends, installApk checks the file's signature against the installed app before handing it to the
 * package installer.
 */
package com.ixrorix.drivingassistant.data;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.cui.UpdateProgressDialog;
import com.ixrorix.drivingassistant.cui.UpdateDialog;
import com.ixrorix.drivingassistant.model.ApiResult;
import com.ixrorix.drivingassistant.model.AppDataPackage;

import java.io.File;
import java.util.Arrays;

public class UpdateManager {
	private static UpdateManager instance;
	Handler handler;
	String apkPath;
	UpdateProgressDialog progressDialog;
	boolean cancelled = false;
	Toast toast;
	TextView messageView;
	String downloadUrl = "";
	Activity activity;
	ProgressBar progressBar;
	int progress;
	private Thread downloadThread;
	
	public UpdateManager() {
		// Handler's no-argument constructor binds to the calling thread's Looper, so the first
		// getInstance call must come from a thread that has one, such as the main thread.
		handler = new UpdateHandler(this);
	}
	
	public static UpdateManager getInstance() {
		if(instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}
	
	public ApiResult checkUpdate(Activity activity, int screenWidth, AppDataPackage updatePackage) {
		this.activity = activity;
		ApiResult result = new ApiResult();
		downloadUrl = updatePackage.getUrl();
		String currentVersion = DeviceInfo.getAppVersionName(activity);
		String latestVersion = updatePackage.getVersion();
		// Versions are compared as strings, so any difference counts: an installed "2.0" against
		// "2.1" gives code 1 and text "2.1".
		if(!currentVersion.equals(latestVersion) && !StringUtils.isEmpty(latestVersion)) {
			result.setCode(1);
			result.setText(updatePackage.getVersion());
			//更新
			UpdateDialog dialog = new UpdateDialog(
					this.activity,
					"软件版本更新",//title
					updatePackage.getDescription(),//提示信息
					new DownloadCallback(this, screenWidth));
			dialog.show();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = (int) (screenWidth * 0.8);
			dialog.getWindow().setAttributes(params);
		}else {
			result.setCode(0);
			// Without a network the text is empty, rather than reporting the app as up to date.
			if(!AppUtil.isNetworkAvailable(activity)) {
				result.setText("");
			}else {
				result.setText("最新");
			}
		}
		return result;
	}

	final void showDownloadDialog(int screenWidth) {
		progressDialog = new UpdateProgressDialog(activity, new CancelListener(this)); 
		progressDialog.show();
		WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.width = (int) (screenWidth * 0.8);
		progressDialog.getWindow().setAttributes(params);
		progressBar = progressDialog.getProgressBar();
		startDownload();
	}
	
	private Runnable downloadTask = new DownloadTask(this);

	private void startDownload() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}
	
	final void installApk() {
		File apkFile = new File(apkPath);
		if(apkFile.exists()) {
			// A file that fails the check is deleted and no install starts.
			if(!isSignedLikeInstalledApp(apkFile)) {
				apkFile.delete();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("file://" + apkFile.toString());
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivity(intent);
			// The calling activity is finished once the installer has been launched.
			activity.finish();
		}
	}

	private boolean isSignedLikeInstalledApp(File apkFile) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			// Rejects an archive that cannot be parsed, has no signatures, or declares a different
			// package name.
			if(archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signatures in order, so they must match element by
			// element.
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
