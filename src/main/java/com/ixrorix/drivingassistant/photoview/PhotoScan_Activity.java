/*
 * Opens a full-screen pager over accident photos. onCreate reads the mode, start index and name
 * list from the intent, and shows the shared loading dialog. It then starts PhotoPathLoader on a
 * new thread. loadHandler is a PhotoScanHandler created on the main thread, so messages sent to it
 * run there.
 */
package com.ixrorix.drivingassistant.photoview;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;

import java.util.ArrayList;

/**
 * 事故照片全屏浏览：extras "listImgName"（mode 1 为图片地址，否则为事故相册下的文件名）、
 * "index"（起始页）、"mode"、"sgId"。
 */
public class PhotoScan_Activity extends Act_Base {
	int mode;
	int currentIndex;
	ArrayList<String> fileNames;
	ArrayList<String> photoPaths = new ArrayList<String>();
	String dirName = "事故相册";
	String fileSuffix = ".jpg";
	Handler loadHandler = new PhotoScanHandler(this);
	Dialog progressDialog;
	PhotosAdapter adapter;
	ViewPager viewPager;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_scan_layout);
		viewPager = (ViewPager) findViewById(R.id.photos_scan_viewPager);
		mode = getIntent().getIntExtra("mode", 0);
		currentIndex = getIntent().getIntExtra("index", 0);
		// A missing list is replaced by an empty one so later code never meets null. The unchecked
		// cast expects the extra to be an ArrayList of String.
		fileNames = (ArrayList<String>) getIntent().getSerializableExtra("listImgName");
		if (fileNames == null) {
			fileNames = new ArrayList<String>();
		}
		// progressDialog refers to the same loadingDialog from the base class, so dismissing
		// either one closes a single dialog.
		progressDialog = loadingDialog;
		progressDialog.show();
		new Thread(new PhotoPathLoader(this)).start();
	}
}
