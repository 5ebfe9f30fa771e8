/*
 * Shows a list of PointItem rows, each showing either a text block or an image block, chosen by
 * whether the item has an image. A list of exactly one item hides the separator line and never
 * sets the title. Longer lists show the line and, for text rows, the title. Images are decoded
 * from the app's assets by image name on every bind. The items list is kept by reference.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.PointItem;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StringListAdapter extends BaseContextAdapter {

	ArrayList items = new ArrayList();

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public StringListAdapter(Context context, ArrayList items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public PointItem getItemAt(int position) {
		return (PointItem) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Read before the view is set up; the position must be within items.
		PointItem item = (PointItem) items.get(position);

		ListOneHolder holder;
		if (convertView == null) {

			holder = new ListOneHolder();

			convertView = inflater.inflate(R.layout.listitem_one, null);

			holder.textLayout = (LinearLayout) convertView
					.findViewById(R.id.listitem_one_layout01);
			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.listitem_one_layout02);
			holder.lineView = (ImageView) convertView
					.findViewById(R.id.listitem_one_line);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.listitem_one_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.listitem_one_content);
			holder.imageTitleView = (TextView) convertView
					.findViewById(R.id.listitem_one_imgs_title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.listitem_one_imgs);

			convertView.setTag(holder);

		} else {
			holder = (ListOneHolder) convertView.getTag();
		}

		// For a single-item list the separator line is hidden; for a single text item only the
		// content is set, so titleView keeps whatever text the layout gives it.
		if (items != null && items.size() == 1) {
			holder.lineView.setVisibility(View.GONE);
			// The branch is chosen by getImage, but the asset file is named by getImageName.
			if (!StringUtils.isEmpty(item.getImage())) {
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.textLayout.setVisibility(View.GONE);
				holder.imageTitleView.setText(item.getContent());
				// A missing asset gives a null bitmap, which leaves the image view empty.
				Bitmap bitmap = loadAssetBitmap(item.getImageName(), context);
				holder.imageView.setImageBitmap(bitmap);
			} else {
				holder.imageLayout.setVisibility(View.GONE);
				holder.textLayout.setVisibility(View.VISIBLE);
				holder.contentView.setText(item.getContent());
			}
		} else {
			// The line is set visible again because a recycled row may have hidden it.
			holder.lineView.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(item.getImage())) {
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.textLayout.setVisibility(View.GONE);
				Bitmap bitmap = loadAssetBitmap(item.getImageName(), context);
				holder.imageView.setImageBitmap(bitmap);
				holder.imageTitleView.setText(item.getContent());
			} else {
				holder.imageLayout.setVisibility(View.GONE);
				holder.textLayout.setVisibility(View.VISIBLE);
				// The title is set only for text rows in lists with more than one item.
				holder.titleView.setText(item.getTitle());
				holder.contentView.setText(item.getContent());
			}
		}

		return convertView;
	}

	final class ListOneHolder {
		LinearLayout textLayout;
		LinearLayout imageLayout;

		ImageView lineView;

		TextView titleView;
		TextView contentView;

		TextView imageTitleView;
		ImageView imageView;
	}

	/**
	 * Builds an asset path from the name and decodes it. It returns null when opening fails with
	 * an IOException, or when the stream cannot be decoded.
	 */
	private Bitmap loadAssetBitmap(String fileName, Context context) {
		Bitmap bitmap = null;
		// With the name "a" the asset opened is www/img/a.png.
		fileName = "www/img/" + fileName + ".png";
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
