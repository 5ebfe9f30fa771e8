/*
 * Supplies one ViewPager page per entry in items, each showing an index label and a progress bar
 * while its bitmap decodes. instantiateItem starts a thread for each page that calls loadBitmap.
 * The thread sends the result, possibly null, as message 1 to a PhotoItemHandler bound to that
 * page's views.
 */
package com.ixrorix.drivingassistant.photoview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 照片浏览分页：mode 1 的每项是图片地址，其余模式是本地文件路径；每张照片一页，后台线程解码。
 * dirName、fileSuffix 随调用方传入，这里不需要。
 */
public class PhotosAdapter extends PagerAdapter {
	private final PhotoScan_Activity activity;
	private final ArrayList<String> items;
	private final int mode;

	public PhotosAdapter(PhotoScan_Activity activity, ArrayList<String> items, String dirName,
			String fileSuffix, int mode) {
		this.activity = activity;
		this.items = items;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page View itself is the key object returned by instantiateItem, so an identity check
		// matches a page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.getLayoutInflater().inflate(R.layout.photos_item, container, false);
		final PhotosItem item = new PhotosItem();
		item.progressBar = (ProgressBar) page.findViewById(R.id.photos_item_progress);
		item.imageView = (ImageView) page.findViewById(R.id.photos_item_img);
		TextView indexText = (TextView) page.findViewById(R.id.photos_item_txt);
		// The label is 1-based; for example, position 0 of 5 shows 1/5.
		indexText.setText((position + 1) + "/" + items.size());
		container.addView(page);

		final String source = items.get(position);
		final Handler handler = new PhotoItemHandler(item);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Decoding runs off the main thread. The handler was created on the main thread in
				// instantiateItem, so the bitmap is delivered there.
				handler.obtainMessage(1, loadBitmap(source)).sendToTarget();
			}
		}).start();
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes only the page view; a decode thread still running for that page keeps going and
		// sends its result anyway.
		container.removeView((View) object);
	}

	/** 读取一张照片，按屏幕宽度缩小采样；读不到时返回 null */
	private Bitmap loadBitmap(String source) {
		try {
			if (mode == 1) {
				return ImageLoader.getInstance().loadImageSync(source);
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(source, opts);
			int sample = 1;
			// Doubles the sample while half the scaled width still reaches the screen width,
			// giving a power of two. For a 3000 px photo on a 720 px screen, 1500 and 750 pass, so
			// the sample reaches 4, and 375 stops the loop. If reading the bounds fails, outWidth
			// is -1 and the sample stays 1.
			while (opts.outWidth / (sample * 2) >= activity.screenWidth) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeFile(source, opts);
		} catch (Exception e) {
			return null;
		}
	}
}
