/*
 * Shows BrandItem entries as rows with name, phone, a square logo and a letter header. The header
 * is visible only on the first row of each run of equal letters, found by comparing with the
 * previous item, so the list must already be grouped by letter for each letter to head one run.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.BrandItem;

import java.util.List;

public class InsuranceAdapter extends BaseContextAdapter {
	final class InsuranceViewHolder {

		TextView title;

		TextView letter;

		TextView tel;

		ImageView image;
	}

	private List items;

	private int imageSize;

	@Override
	public Object getItem(int position) {
		return getInsurance(position);
	}

	/**
	 * width is the side in pixels of the square logo view; the list is kept by reference, not
	 * copied.
	 */
	public InsuranceAdapter(Context context, List list, int width) {
		super(context);
		items = list;
		imageSize = width;
	}

	public int getCount() {
		return items.size();
	}

	public BrandItem getInsurance(int position) {
		return (BrandItem) items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BrandItem item = (BrandItem) items.get(position);
		InsuranceViewHolder holder;
		String currentLetter;
		String previousLetter;
		if (convertView == null) {
			holder = new InsuranceViewHolder();
			convertView = inflater.inflate(
					R.layout.listitem_two_inusrance, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.listitem_two_inusrance_title);
			holder.tel = (TextView) convertView
					.findViewById(R.id.listitem_two_inusrance_tel);
			holder.letter = (TextView) convertView
					.findViewById(R.id.listitem_two_inusrance_letter);
			holder.image = (ImageView) convertView
					.findViewById(R.id.listitem_two_inusrance_img);
			convertView.setTag(holder);
		} else {
			holder = (InsuranceViewHolder) convertView.getTag();
		}
		holder.title.setText(item.getName());
		holder.tel.setText(item.getTel());
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				imageSize, imageSize);
		holder.image.setLayoutParams(params);
		// An empty logo path shows the placeholder directly; otherwise ImageUtil loads the base
		// URL plus the path, with the same placeholder.
		if (StringUtils.isEmpty(item.getLogo())) {
			holder.image.setImageResource(R.drawable.share_dzht_didibaba);
		} else {
			String imgurl = AppUtil.imageBaseUrl + item.getLogo();
			ImageUtil.displayImage(imgurl, holder.image, R.drawable.share_dzht_didibaba, 0);
			
		}
		currentLetter = item.getLetter();
		// Row 0 compares against a single space, so a normal letter always gets a header there.
		// Example: letters A, A, B give headers on rows 0 and 2 only.
		previousLetter = position - 1 < 0 ? " " : ((BrandItem) items
				.get(position - 1)).getLetter();
		if (!StringUtils.isEqual(previousLetter, currentLetter)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(currentLetter);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		return convertView;
	}

}
