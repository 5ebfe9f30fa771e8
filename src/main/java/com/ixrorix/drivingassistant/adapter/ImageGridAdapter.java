/*
 * Shows ImageItem bitmaps in a grid; addImage only appends, so the caller must call
 * notifyDataSetChanged itself for the grid to update.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.ImageItem;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseContextAdapter {
	class ImageViewHolder {

		ImageView image;

		ImageViewHolder() {
			super();
		}
	}

	private ArrayList images;

	public ImageGridAdapter(Context context) {
		super(context);
		images = new ArrayList();
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are reused through a holder stored as the tag; the holder made here is replaced by
		// the tag in every case, so it survives only for a newly inflated view.
		ImageViewHolder holder = new ImageViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item,
					null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.gridview_item_img);
			convertView.setTag(holder);
		}
		holder = (ImageViewHolder) convertView.getTag();
		holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		holder.image.setPadding(0, 1, 1, 1);
		ImageItem item = (ImageItem) images.get(position);
		// The item's bitmap is shown as stored; nothing is decoded or scaled here.
		holder.image.setImageBitmap(item.getBitmap());
		return convertView;
	}

	public void addImage(ImageItem item) {
		images.add(item);
	}

}
