/*
 * Shows a grid of InfoItem entries, each cell holding an icon loaded from the item's URL and its
 * title. The items list is kept by reference and read by position. Tapping a cell starts a
 * KnowledgeClickListener built for that cell's item.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.InfoItem;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EmergencyAdapter extends BaseContextAdapter {

	ArrayList items;
	/**
	 * Icons are square at a ninth of this value; with cellWidth 1080 each icon is 120 by 120.
	 */
	int cellWidth;

	public EmergencyAdapter(Context context, ArrayList items, int cellWidth) {
		super(context);
		this.items = items;
		this.cellWidth = cellWidth;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public InfoItem getItemAt(int position) {
		return (InfoItem) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only filled when a view is inflated; the tag read below replaces it for both new and
		// recycled views.
		KnowledgeGridHolder holder = new KnowledgeGridHolder();
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.gridview_emergental_knowledge_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.gridview_emergental_knowledge_item_img);
			holder.textView = (TextView) convertView
					.findViewById(R.id.gridview_emergental_knowledge_item_text);
			convertView.setTag(holder);
		}
		holder = (KnowledgeGridHolder) convertView.getTag();
		InfoItem item = getItemAt(position);

		// Icon size is reapplied on every bind, including recycled views.
		LayoutParams params = new LayoutParams(cellWidth / 9, cellWidth / 9);
		holder.imageView.setLayoutParams(params);
		// An image is requested only for a non-empty URL, with loading_false as the fallback
		// drawable; an empty URL shows loading_false, not the picture of the cell's last item.
		if (!StringUtils.isEmpty(item.getImageUrl())) {
			ImageUtil.displayImage(item.getImageUrl(), holder.imageView,
					R.drawable.loading_false, 0);
		} else {
			// Cancelling stops an earlier load for this ImageView from finishing after the
			// placeholder is set.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.loading_false);
		}
		holder.textView.setText(item.getTitle());
		// A new listener per bind ties the click to the item now shown, not the one the view was
		// first built for.
		convertView.setOnClickListener(new KnowledgeClickListener(this, item));
		return convertView;
	}

	class KnowledgeGridHolder {
		ImageView imageView;
		TextView textView;
	}
}
