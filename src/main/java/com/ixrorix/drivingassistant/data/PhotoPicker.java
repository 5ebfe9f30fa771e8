/*
 * Manages up to four certificate images, slots 0 to 3, kept in a Certificate/cut storage folder.
 * showPhotoChoice records the slot and its target files, then offers camera or gallery through
 * PickerClickListener. The host activity must forward its onActivityResult here, which starts
 * ProcessTask or SaveBitmapTask on a thread behind a progress dialog. loadImages rebuilds the
 * slot-to-path list from the files on disk. Per-slot flags and URLs are stored via PrefsUtil,
 * under keys prefixed "online" when a user prefix is set.
 */
package com.ixrorix.drivingassistant.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.ixrorix.drivingassistant.callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 照相选图类
 * */
public class PhotoPicker {
	/**
	 * Read once in the constructor from the activity's default display.
	 */
	public int screenWidth, screenHeight;
	ResultCallback listener;
	Context context;
	File photoFile, cropFile;
	ProgressDialog progressDialog;
	private List files;
	ArrayList paths = new ArrayList();
	Handler handler = new PickerHandler(this);
	/**
	 * Last slot set by showPhotoChoice or startUpload; buildImageName reads it.
	 */
	int slot;
	private String userPrefix;

	/**
	 * The context must be an Activity, since readScreenSize casts it. loadImages runs here, so
	 * getPath works right after construction.
	 */
	public PhotoPicker(final Context context) {
		this.context = context;
		readScreenSize();
		loadImages();
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	public void setUserPrefix(String userPrefix) {
		this.userPrefix = userPrefix;
	}

	private void readScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

	}

	/**
	 * Slot 2, for example, gives files named from "2"; a null slot throws on unboxing.
	 */
	public void showPhotoChoice(Integer slot) {
		this.slot = slot;
		photoFile = FileUtils.getCertificateFile(context, slot + "");
		cropFile = FileUtils.getCertificateCutFile(context, slot + "");
		
		String[] items = { "拍照", "从相册选择" };
		new AlertDialog.Builder(context)
				.setTitle("选择照片")
				.setItems(items, new PickerClickListener(this))
				.show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the camera and request 2 is the gallery.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Indeterminate and not cancelable, so the user waits while the task runs.
			progressDialog = ProgressDialog.show(context, null,
					"正在处理..", true, false);
			new Thread(new ProcessTask(this)).start();
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			progressDialog = ProgressDialog.show(context, null,
					"正在处理..", true, false);
			Uri localUri = data.getData();
			new Thread(new SaveBitmapTask(this, localUri)).start();
		}
	}

	/**
	 * Only 0 to 3 are valid: paths always holds four entries, and "" marks an empty slot.
	 */
	public String getPath(int slot) {
		return (String) paths.get(slot);
	}

	public void setNeedUpdate(int slot, boolean needUpdate) {
		// Slot 2 with a prefix set gives the key "onlineneedUpdate2", and without one gives
		// "needUpdate2".
		String prefix = userPrefix != null ? "online" : "";
		PrefsUtil.put(context, prefix + "needUpdate" + slot, needUpdate);
	}

	public boolean isNeedUpdate(int slot) {
		String prefix = userPrefix != null ? "online":"";
		// Defaults to true for a slot never stored.
		return (Boolean) PrefsUtil.get(context, prefix + "needUpdate"
				+ slot, true);
	}

	public void setCertUrl(int slot, String fileName) {
		String prefix = userPrefix != null ? "online":"";
		String key = prefix + "certsurl" + slot;
		PrefsUtil.put(context, key, fileName);
	}

	public String getCertUrl(int slot) {
		String prefix = userPrefix != null ? "online":"";
		// Slot 1 with a prefix set reads "onlinecertsurl1", and defaults to "" when absent.
		String key = prefix + "certsurl" + slot;
		return (String) PrefsUtil.get(context, key, "");
	}

	public void startUpload(int slot) {
		this.slot = slot;
		// The thread starts before the dialog shows; unlike processing, this dialog can be
		// cancelled.
		new UploadTask(this, slot).start();
		progressDialog = ProgressDialog.show(context, null,
				"正在上传..", true, true);
	}

	/**
	 * Does nothing for an empty slot. Otherwise the file, stored URL and update flag are all
	 * reset, and the list is rescanned.
	 */
	public void deleteImage(int slot) {
		String path = getPath(slot);
		if (path.length() > 0) {
			FileUtils.deleteRecursively(path, true);
			setCertUrl(slot, "");
			setNeedUpdate(slot, true);
			loadImages();
		}
	}

	final void loadImages() {
		File cutDir = new File(FileUtils.getStorageDir(context,
				"Certificate/cut/"));

		files = FileUtils.listFilesSorted(cutDir);
		paths.clear();
		// Always four entries, so getPath with 0 to 3 returns "" rather than throwing for empty
		// slots.
		for (int i = 0; i < 4; i++)
			paths.add("");

		if (files != null && !files.isEmpty()) {
			for (int i = 0; i < files.size(); i++) {
				File f = (File) files.get(i);
				String name = f.getName();
				// The slot comes from the file name's first character: "2..." maps to slot 2, and
				// only values up to 3 are placed.
				String sslot = name.substring(0, 1);
				int intSlot = StringUtils.toInteger(sslot);
				if(intSlot <=3)
				paths.set(intSlot, f.getPath());
			}
		}
	}

	/**
	 * With prefix "u1", slot 0 gives "u1_sfzz.jpg". Slot 3 without a prefix gives "bj_" plus a
	 * timestamp. Any other slot returns the prefix itself.
	 */
	final String buildImageName() {
		String fileName = userPrefix;
		if (slot == 0) {
			fileName = userPrefix + "_sfzz" + ".jpg";
		} else if (slot == 1) {
			fileName = userPrefix + "_sfzf" + ".jpg";
		} else if (slot == 2) {
			fileName = userPrefix + "_jsz" + ".jpg";
		} else if (slot == 3) {
			if (userPrefix != null)
				fileName = userPrefix + "_ssz" + ".jpg";
			else
				fileName = "bj" + "_"+ EncodeUtils.getTimeStamp() +".jpg";
		}
		return fileName;
	}

}
