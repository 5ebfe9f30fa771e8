/*
 * Drives an expandable list of car brands, with each brand's models as its children. Groups are
 * the BrandItem list given to the constructor, kept by reference. Children are not stored;
 * getChildrenCount and getChildItem both query CarDataDao for the group's brand id on each call.
 * Group rows show the brand name, an icon sized from width, and a letter header that appears only
 * on the first of consecutive brands sharing a letter.
 */
package com.ixrorix.drivingassistant.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.BrandItem;
import com.ixrorix.drivingassistant.model.CarChildItem;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;

public class CarListAdapter extends BaseExpandableListAdapter {

	private ArrayList groups = new ArrayList();
	/**
	 * Holds the models of whichever group getChildrenCount counted last; no other method reads it.
	 */
	private ArrayList childItems;
	/**
	 * Width used to size group icons at one fifth of it.
	 */
	private int width;

	private Activity activity;
	private LayoutInflater inflater;

	static final class ExpandableViewHolder {
		TextView groupTitle;
		TextView childTitle;
		ImageView groupImage;
		TextView letterView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	public CarListAdapter(Activity activity, ArrayList groups, int width) {
		this.groups = groups;
		this.width = width;
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}

	/**
	 * Reads the models of the given group, so it does not depend on which group was counted last.
	 */
	public CarChildItem getChildItem(int groupPosition, int childPosition) {
		// Queries the models of that group's brand on every call and takes the entry at
		// childPosition, so the index must be below the count returned for the same group.
		return (CarChildItem) CarDataDao.getCarModels(activity, getGroupItem(groupPosition).getBrandId()).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ExpandableViewHolder holder;
		if (convertView == null) {
			holder = new ExpandableViewHolder();
			convertView = inflater.inflate(R.layout.exlistview_one, null);
			holder.childTitle = (TextView) convertView
					.findViewById(R.id.exlistview_one_title);
			convertView.setTag(holder);
		}
		// Recycled child views already carry their holder as the tag.
		holder = (ExpandableViewHolder) convertView.getTag();
		CarChildItem bean = getChildItem(groupPosition, childPosition);
		holder.childTitle.setText(bean.getName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		BrandItem bean = (BrandItem) groups.get(groupPosition);
		// The model list is fetched again each time the list asks for a count.
		childItems = CarDataDao.getCarModels(activity, bean.getBrandId());
		return childItems.size();
	}

	public BrandItem getGroupItem(int i) {
		return (BrandItem) groups.get(i);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		BrandItem bean = getGroupItem(groupPosition);

		ExpandableViewHolder holder;
		if (convertView == null) {
			holder = new ExpandableViewHolder();
			convertView = inflater.inflate(R.layout.listitem_img_two, null);
			holder.groupTitle = (TextView) convertView
					.findViewById(R.id.listitem_img_two_title);
			holder.letterView = (TextView) convertView
					.findViewById(R.id.listitem_two_img_letter);
			holder.groupImage = (ImageView) convertView
					.findViewById(R.id.listitem_img_two_img);
			convertView.setTag(holder);
		}
		holder = (ExpandableViewHolder) convertView.getTag();
		holder.groupTitle.setText(bean.getName());

		// The icon is a square of width / 5; with width 1080 it is 216 by 216.
		LayoutParams params = new LayoutParams(width / 5, width / 5);
		holder.groupImage.setLayoutParams(params);
		if (StringUtils.isEmpty(bean.getIconUrl())) {
			holder.groupImage.setImageResource(R.drawable.car_default_icon);
		} else {
			// car_default_icon is passed to displayImage along with the URL; rows without a URL
			// get the default icon directly.
			ImageUtil.displayImage(bean.getIconUrl(), holder.groupImage,
					R.drawable.car_default_icon, 0);
		}

		String currentLetter = bean.getLetter();
		String lastLetter;
		// The first group has no predecessor, so it is compared with a single space, which makes
		// its header show unless its own letter is that space.
		if (groupPosition - 1 >= 0) {
			BrandItem previousBrand = (BrandItem) groups.get(groupPosition - 1);
			lastLetter = previousBrand.getLetter();
		} else {
			lastLetter = " ";
		}

		// With letters A, A, B the header shows on rows 0 and 2 and is hidden on row 1. Visibility
		// is set both ways because views are recycled.
		if (!StringUtils.isEqual(lastLetter, currentLetter)) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(currentLetter);
		} else {
			holder.letterView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable, so child clicks are delivered.
		return true;
	}
}
