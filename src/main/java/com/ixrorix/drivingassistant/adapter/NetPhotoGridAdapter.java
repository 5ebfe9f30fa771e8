/*
 * Shows one square cell per image address in a grid, loading each address through ImageUtil into
 * the cell's image view.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.ImageUtil;

import java.util.ArrayList;

/**
 * 已同步到服务器的事故照片宫格（按图片地址加载），每格为 cellSize 见方。
 */
public class NetPhotoGridAdapter extends BaseContextAdapter {

	/**
	 * Edge length of each cell in px.
	 */
	private int cellSize;
	private ArrayList<String> imageUrls;

	public NetPhotoGridAdapter(Context context, int cellSize, ArrayList<String> imageUrls) {
		super(context);
		this.cellSize = cellSize;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.net_gridview_item, parent, false);
			// Size is set only on newly inflated cells; recycled cells keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.net_gridview_item_img);
		// Loads on every bind, so a recycled cell switches to the address of its new position.
		ImageUtil.displayImage(imageUrls.get(position), imageView, R.drawable.default_image, 1);
		return convertView;
	}
}
