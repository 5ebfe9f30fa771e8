/*
 * Applies the result of a photo load to one PhotosItem. The progress bar is hidden in every case.
 * A message with what 1 and a non-null obj shows that Bitmap, and any other message shows the
 * default image; both branches then wrap imageView in a PhotoViewAttacher.
 */
package com.ixrorix.drivingassistant.photoview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.easemob.widget.photoview.PhotoViewAttacher;

class PhotoItemHandler extends Handler {
    final PhotosItem item;

    PhotoItemHandler(PhotosItem item) {
        this.item = item;
    }

    @Override
    public void handleMessage(Message msg) {
        item.progressBar.setVisibility(View.GONE);
        if (msg.what == 1 && msg.obj != null) {
            item.bitmap = (Bitmap) msg.obj;
            item.imageView.setImageBitmap(item.bitmap);
            new PhotoViewAttacher(item.imageView);
        } else {
            item.imageView.setImageResource(R.drawable.default_image);
            new PhotoViewAttacher(item.imageView);
        }
    }
}
