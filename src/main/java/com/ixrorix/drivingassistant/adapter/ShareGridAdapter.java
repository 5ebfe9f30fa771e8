/*
 * Shows a grid of share targets, each cell pairing the icon at a position with the label at the
 * same index in the sharelsit string array. The count comes from the icon array, so the label
 * array needs at least as many entries.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;

public class ShareGridAdapter extends BaseContextAdapter {

	int[] icons = null;
	String[] labels;

	public ShareGridAdapter(Context context, int[] icons) {
		super(context);
		this.icons = icons;
		// Labels are read once here, so later resource changes are not seen by this adapter.
		labels = context.getResources().getStringArray(R.array.sharelsit);
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the icon resource id at the position, boxed as an Integer.
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only filled for a newly inflated view; the tag read below replaces it in every case.
		ShareGridHolder holder = new ShareGridHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_gridview_item, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.share_gridview_img);
			holder.textView = (TextView) convertView
					.findViewById(R.id.share_gridview_text);
			convertView.setTag(holder);
		}
		holder = (ShareGridHolder) convertView.getTag();
		holder.iconView.setImageResource(icons[position]);
		holder.textView.setText(labels[position]);
		return convertView;
	}

	class ShareGridHolder {
		ImageView iconView;
		TextView textView;
	}

}
