/*
 * Feeds an expandable list with provinces as groups and their cities as children, but only the
 * group held in expandedGroup reports children; every other group reports zero. Group and child
 * rows inflate one shared layout and each shows only its province or city section by toggling
 * visibility. The caller picks the open group through setSelectedGroup; nothing here calls
 * notifyDataSetChanged, so the caller does that after changing it.
 */
package com.ixrorix.drivingassistant.picc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.City;
import com.ixrorix.drivingassistant.model.Province;

import java.util.ArrayList;

/**
 * @Description 适配器
 */
public class InsCityAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList provinces;
	private LayoutInflater inflater;
	/**
	 * Index of the only group whose cities are exposed; -1 from the constructor means none.
	 */
	private Integer expandedGroup;

	public InsCityAdapter(Context context, ArrayList provinces) {
		super();
		this.context = context;
		this.expandedGroup = -1;
		this.provinces = provinces;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * 设置展开组
	 */
	public void setSelectedGroup(Integer index) {
		expandedGroup = index;
	}

	/**
	 * 获取展开组
	 */
	public Integer getSelectedGroup() {
		return expandedGroup;
	}

	@Override
	public int getGroupCount() {
		return provinces.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// expandedGroup is unboxed for this comparison, so setSelectedGroup must not be given
		// null.
		if (expandedGroup == groupPosition) {
			Province province = (Province) provinces.get(groupPosition);
			return province.getCities().size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getGroup(int groupPosition) {

		return provinces.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		Province province = (Province) provinces.get(groupPosition);
		// Reads the province's list directly, regardless of which group is expanded.
		return province.getCities().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		// Ids are positions and hasStableIds is false, so ids shift whenever the province list
		// changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		CityViewHolder holder = null;
		// Group and child rows share one layout, so a recycled view of either kind may arrive
		// here; visibility is therefore reset on every bind.
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = inflater.inflate(R.layout.act_ins_city_item, null);

			holder.provinceLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlProvince);
			holder.cityLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlCity);
			holder.provinceText = (TextView) convertView
					.findViewById(R.id.tvProvince);
			holder.cityText = (TextView) convertView.findViewById(R.id.tvCity);
			convertView.setTag(holder);
		}
		holder = (CityViewHolder) convertView.getTag();

		Province province = (Province) provinces.get(groupPosition);
		holder.provinceText.setText(province.getName());

		// Shows only the province section, hiding the city section the row may have shown as a
		// child.
		holder.provinceLayout.setVisibility(View.VISIBLE);
		holder.cityLayout.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CityViewHolder holder = null;
		if (convertView == null) {
			holder = new CityViewHolder();

			convertView = inflater.inflate(R.layout.act_ins_city_item, null);
			holder.provinceLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlProvince);
			holder.cityLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlCity);
			holder.provinceText = (TextView) convertView
					.findViewById(R.id.tvProvince);
			holder.cityText = (TextView) convertView.findViewById(R.id.tvCity);

			convertView.setTag(holder);
		}

		holder = (CityViewHolder) convertView.getTag();

		Province province = (Province) provinces.get(groupPosition);
		City city = (City) province.getCities().get(childPosition);
		holder.cityText.setText(city.getName());

		// Mirrors getGroupView: only the city section is visible.
		holder.cityLayout.setVisibility(View.VISIBLE);
		holder.provinceLayout.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Children report selectable so the list can deliver child clicks.
		return true;
	}

	/**
	 * Holds both sections' views because one layout serves groups and children.
	 */
	static final class CityViewHolder {
		TextView provinceText;
		TextView cityText;

		RelativeLayout provinceLayout;
		RelativeLayout cityLayout;

	}

}
