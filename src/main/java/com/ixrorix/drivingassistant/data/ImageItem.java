/*
 * Holds a bitmap together with the path it came from; the title is optional and stays null until
 * setTitle is called.
 */
package com.ixrorix.drivingassistant.data;

import android.graphics.Bitmap;

public class ImageItem {
	Bitmap bitmap;
	String path;
	String title;
	public ImageItem(Bitmap bitmap, String path) {
		this.bitmap=bitmap;
		this.path=path;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public String getPath() {
		return path;
	}
	public void setTitle(String title) {
		this.title=title;
	}
	public String getTitle() {
		return title;
	}
}
