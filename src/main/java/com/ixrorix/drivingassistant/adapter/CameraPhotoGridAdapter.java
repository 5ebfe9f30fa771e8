/*
 * Shows a grid of photo files given by path. Each cell decodes its file, rounds the corners and
 * sizes itself from cellSize. setPaths copies the paths and redraws the grid. setDeleteVisible and
 * setHighlightPosition only store flags; getView reads them, so they show on the next redraw.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CameraPhotoGridAdapter extends BaseContextAdapter {

	/**
	 * Read by getView for each cell with a path; changing it does not redraw by itself.
	 */
	private boolean deleteVisible = false;
	/**
	 * Defaults to 0, so the first cell is highlighted until another position is set.
	 */
	private int highlightPosition;
	ArrayList paths = new ArrayList();
	/**
	 * Cell width in pixels; heights are derived as 15/16 of it.
	 */
	int cellSize;

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	public CameraPhotoGridAdapter(Context context, int cellSize) {
		super(context);
		this.cellSize = cellSize;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	public String getPath(int position) {
		return (String) paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is only filled when a new view is inflated; the tag read below replaces it
		// in every case.
		PhotoGridHolder holder = new PhotoGridHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item_photos, null);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.gridview_item_photos_img);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.gridview_item_photos_delete);

			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.gridview_item_photos_bg);
			convertView.setTag(holder);
		}
		holder = (PhotoGridHolder) convertView.getTag();
		String path = (String) paths.get(position);
		
		// The container is 3 pixels larger than the photo each way; with cellSize 160 it is 163 by
		// 153 and the photo 160 by 150, since 160*15/16 is 150.
		LayoutParams params = new LayoutParams(cellSize+3, cellSize*15 / 16+3);
		holder.container.setLayoutParams(params);

		// For an empty path the photo and delete icon are left as the inflated or recycled view
		// had them.
		if (!StringUtils.isEmpty(path)) {
			LayoutParams photoParams = new LayoutParams(cellSize, cellSize*15 / 16);
			holder.photoView.setLayoutParams(photoParams);
			holder.photoView.setScaleType(ScaleType.FIT_XY);
			// The full file is decoded again on every bind; nothing is cached.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			
			bitmap = ImageUtil.toRoundedCorners(bitmap);
			
			holder.photoView.setImageBitmap(bitmap);
			if (deleteVisible) {
				holder.deleteView.setVisibility(View.VISIBLE);
			} else {
				holder.deleteView.setVisibility(View.INVISIBLE);
			}
		}
		
		// Only positions below 6 get the highlight background; other cells get the layout's own.
		if (position == highlightPosition) {
			if(highlightPosition<6){
				holder.container.setBackgroundResource(R.drawable.photo_bg);
			}
		} else {
			holder.container.setBackgroundResource(R.drawable.sgcl_ex_bg);
		}
		return convertView;
	}

	class PhotoGridHolder {
		ImageView photoView;
		ImageView deleteView;
		RelativeLayout container;
	}

	/**
	 * A null or empty list leaves the current paths unchanged, so this cannot empty the grid.
	 * Otherwise the elements are copied into the adapter's own list, and later edits to the
	 * argument do not reach it.
	 */
	public void setPaths(ArrayList paths) {
		if (paths == null) {
			return;
		}
		if (paths.isEmpty()) {
			return;
		}
		this.paths.clear();
		Iterator iterator = paths.iterator();
		while (iterator.hasNext()) {
			String path = (String) iterator.next();
			this.paths.add(path);
		}
		notifyDataSetChanged();
	}

	public void setDeleteVisible(boolean visibility) {
		this.deleteVisible = visibility;
	}

	/**
	 * Does not call notifyDataSetChanged; the new highlight shows when the grid next draws.
	 */
	public void setHighlightPosition(int position) {
		this.highlightPosition = position;
	}
}
