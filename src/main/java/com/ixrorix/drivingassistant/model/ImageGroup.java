/*
 * Groups the photos of one accident. The id stored by setAccidentId is returned by getKey, and the
 * image list is kept by reference as given.
 */
package com.ixrorix.drivingassistant.model;

import java.util.ArrayList;

/**
 * 一个事故的待上传照片。
 */
public class ImageGroup {

	private String accidentId;
	private ArrayList<ImageInfo> images;

	public String getKey() {
		return accidentId;
	}

	public void setAccidentId(String accidentId) {
		this.accidentId = accidentId;
	}

	public ArrayList<ImageInfo> getImages() {
		return images;
	}

	public void setImages(ArrayList<ImageInfo> images) {
		this.images = images;
	}
}
