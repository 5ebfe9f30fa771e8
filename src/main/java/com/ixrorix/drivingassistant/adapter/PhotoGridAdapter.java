/*
 * Shows a grid of square photo cells, each decoding a file path into its image and labelled by
 * position from the sgclphotos string array. setPaths replaces the paths and refreshes the grid
 * but ignores a null or empty list, which leaves the previous photos in place. The labels array
 * must be at least as long as the path list.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoGridAdapter extends BaseContextAdapter{
	class PhotoViewHolder {
		RelativeLayout container;

		TextView label;

		ImageView image;

		PhotoViewHolder() {
			super();
		}
	}

	ArrayList paths;

	/**
	 * Side length in pixels of each square cell and of its image.
	 */
	int imageSize;

	String labels[];

	public PhotoGridAdapter(Context context, int width) {
		super(context);
		paths = new ArrayList();
		imageSize = width;
		labels = context.getResources().getStringArray(
				R.array.sgclphotos);
	}

	public int getCount() {
		return paths.size();
	}

	public Object getItem(int position) {
		return paths.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder built here is replaced by the view's tag in every case, so it is kept only
		// when a new view is inflated.
		PhotoViewHolder holder = new PhotoViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.sgcl_gridview_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.sgcl_gridview_img);
			holder.label = (TextView) convertView
					.findViewById(R.id.sgcl_gridview_text);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.sgcl_gridview_imgbg);
			convertView.setTag(holder);
		}
		holder = (PhotoViewHolder) convertView.getTag();
		String path = (String) paths.get(position);
		android.widget.LinearLayout.LayoutParams containerParams = new android.widget.LinearLayout.LayoutParams(
				imageSize, imageSize);
		holder.container.setLayoutParams(containerParams);
		holder.container.setBackgroundResource(R.drawable.sgcl_ex_bg);
		// An empty path leaves the cell with only its background, and a reused view keeps whatever
		// image it showed before.
		if (!StringUtils.isEmpty(path)) {
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					imageSize, imageSize);
			holder.image.setLayoutParams(params);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The file is decoded at full resolution on each bind, and then FIT_XY stretches it to
			// the square.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			holder.image.setImageBitmap(bitmap);
		}
		holder.label.setText(labels[position]);
		return convertView;
	}

	public void setPaths(ArrayList newPaths) {
		if (newPaths != null && !newPaths.isEmpty()) {
			paths.clear();
			String path;
			for (Iterator iterator = newPaths.iterator(); iterator.hasNext(); paths
					.add(path))
				path = (String) iterator.next();

			notifyDataSetChanged();
		}
	}
}
