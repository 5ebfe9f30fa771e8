/*
 * Lists AccidentReport records as rows with a time, a status label, status icons and a check box
 * that only edit mode shows. setRecords refreshes the list at once, while setEditMode and
 * setCheckedStates only take effect on the next getView. Rows with status 0 read the token stored
 * under groupKey from AppDatabase to choose their icon.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.AccidentReport;

import java.util.ArrayList;
import java.util.Iterator;

public class HistoryGroupAdapter extends BaseContextAdapter {

	/**
	 * A value of 1 shows the check box in each row; any other value hides it, and the field starts
	 * at 0.
	 */
	private int editMode;

	ArrayList records;

	private String groupKey;

	/**
	 * Parallel to records: entry i is the Boolean checked flag for record i.
	 */
	private ArrayList checkedStates;

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	public HistoryGroupAdapter(Context context, String groupKey) {
		super(context);
		records = new ArrayList();
		checkedStates = new ArrayList();
		this.groupKey = groupKey;
	}

	public int getCount() {
		return records.size();
	}

	public AccidentReport getRecord(int position) {
		return (AccidentReport) records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(
				R.layout.hostory_group, null);
		AccidentReport report = (AccidentReport) records.get(position);
		TextView time = (TextView) convertView.findViewById(R.id.hostory_group_time);
		TextView status = (TextView) convertView
				.findViewById(R.id.hostory_group_status);
		ImageView checked = (ImageView) convertView
				.findViewById(R.id.hostory_group_check);
		ImageView cloud = (ImageView) convertView
				.findViewById(R.id.hostory_group_cloudupload);
		ProgressBar loading = (ProgressBar) convertView
				.findViewById(R.id.hostory_group_loading);
		time.setText(report.getTime());
		if (editMode == 1) {
			checked.setVisibility(View.VISIBLE);
		} else {
			checked.setVisibility(View.GONE);
		}
		// Status -1 shows as unfinished with both icons hidden; 0 and 1 show as finished. Any
		// other value matches no case and leaves the icons as inflated.
		switch (report.getStatus()) {
		case -1:
			loading.setVisibility(View.GONE);
			cloud.setVisibility(View.GONE);
			status.setText("未完成");
			status.setTextColor(context.getResources().getColor(
					R.color.word_content));
			break;

		case 0:
			// With no stored token the spinner stays hidden; with a token the spinner shows, so a
			// status 0 record looks as if loading only when a token exists.
			if (StringUtils.isEmpty(AppDatabase.queryToken(context, groupKey))) {
				loading.setVisibility(View.GONE);
				cloud.setVisibility(View.GONE);
				status.setText("已完成");
				status.setTextColor(context.getResources().getColor(
						R.color.white));
			} else {
				cloud.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				status.setText("已完成");
				status.setTextColor(context.getResources().getColor(
						R.color.white));
			}
			break;

		case 1:
			cloud.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			status.setText("已完成");
			status.setTextColor(context.getResources().getColor(
					R.color.white));
			break;
		}
		// setCheckedStates must have supplied a Boolean at this index; the empty list made in the
		// constructor has none.
		if (((Boolean) checkedStates.get(position)).booleanValue()) {
			checked.setImageResource(R.drawable.check);
		} else {
			checked.setImageResource(R.drawable.uncheck);
		}
		return convertView;
	}

	public void setEditMode(int editMode) {
		this.editMode = editMode;
	}

	public void setCheckedStates(ArrayList checkedStates) {
		this.checkedStates = checkedStates;
	}

	/**
	 * Copies the reports one by one into the adapter's own list, so later changes to the caller's
	 * list are not seen; a null or empty list just clears the rows.
	 */
	public void setRecords(ArrayList reports) {
		records.clear();
		if (reports != null && !reports.isEmpty()) {
			AccidentReport report;
			for (Iterator iterator = reports.iterator(); iterator.hasNext(); records
					.add(report))
				report = (AccidentReport) iterator.next();

			notifyDataSetChanged();
		} else {
			notifyDataSetChanged();
		}
	}
}
