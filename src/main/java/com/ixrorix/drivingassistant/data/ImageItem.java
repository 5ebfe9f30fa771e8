package com.ixrorix.drivingassistant.data;

import android.graphics.Bitmap;

public class ImageItem {
	Bitmap bitmap;
	String path;
	String title;
	public ImageItem(Bitmap bitmap_, String path_) {
		bitmap=bitmap_;
		path=path_;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public String getPath() {
		return path;
	}
	public void setTitle(String title_) {
		title=title_;
	}
	public String getTitle() {
		return title;
	}
}
