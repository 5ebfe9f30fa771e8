/*
 * Shows one text per row with a check or uncheck icon chosen from a parallel list of flags.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;

import java.util.ArrayList;

/**
 * 分享文字列表：每行一条文字，选中的行显示勾选图标。
 */
public class ShareAdapter extends BaseContextAdapter {

	private ArrayList<String> texts;
	/**
	 * Starts empty, so every row shows unchecked until a list is set.
	 */
	private ArrayList<Boolean> selectedList = new ArrayList<Boolean>();

	public ShareAdapter(Context context, ArrayList<String> texts) {
		super(context);
		this.texts = texts;
	}

	/**
	 * Keeps the caller's list itself; the marks appear on the next bind of each row.
	 */
	public void setSelectedList(ArrayList<Boolean> selectedList) {
		this.selectedList = selectedList;
	}

	@Override
	public int getCount() {
		return texts.size();
	}

	@Override
	public Object getItem(int position) {
		return texts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.img_item, parent, false);
		}
		ImageView markView = (ImageView) convertView.findViewById(R.id.img_item_picture);
		TextView textView = (TextView) convertView.findViewById(R.id.img_item_text);
		textView.setText(texts.get(position));
		// Positions past the end of the flag list count as unchecked, so the two lists may differ
		// in length.
		boolean selected = position < selectedList.size() && selectedList.get(position);
		markView.setImageResource(selected ? R.drawable.check : R.drawable.uncheck);
		return convertView;
	}
}
