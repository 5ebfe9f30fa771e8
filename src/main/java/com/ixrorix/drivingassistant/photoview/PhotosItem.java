/*
 * Holds the progress spinner, image view and bitmap of one page in the photo viewer.
 */
package com.ixrorix.drivingassistant.photoview;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 照片浏览中的一页：加载转圈、图片控件和加载好的位图。
 */
class PhotosItem {
	ProgressBar progressBar;
	ImageView imageView;
	Bitmap bitmap;
}
