/*
 * Shows a list of LipeiItem rows with a letter, title and content text. The items list is kept by
 * reference. When layoutMode is 1, each row hides its content block; any other value shows it.
 * Rows are recycled through a ThreeLineHolder stored as the view's tag.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.LipeiItem;

import java.util.ArrayList;

public class FlowListAdapter extends BaseContextAdapter {

	private ArrayList items = new ArrayList();
	/**
	 * Fixed at construction; 1 hides the content block in every row, other values show it.
	 */
	int layoutMode;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public FlowListAdapter(Context context, ArrayList items, int layoutMode) {
		super(context);
		this.items = items;
		this.layoutMode = layoutMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public LipeiItem getItemAt(int position) {
		return (LipeiItem) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreeLineHolder holder;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.listitem_three, null);

			holder = new ThreeLineHolder();
			holder.letterView = (TextView) convertView
					.findViewById(R.id.listitem_three_letter);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.listitem_three_title);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.listitem_three_content);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.listitem_three_content_txt);

			convertView.setTag(holder);

		} else {
			// Recycled rows reuse the holder stored when they were first inflated.
			holder = (ThreeLineHolder) convertView.getTag();
		}

		LipeiItem item = (LipeiItem) items.get(position);
		holder.letterView.setText(item.getLetter());
		holder.titleView.setText(item.getTitle());
		
		// Visibility is set in both branches so a recycled row never keeps a state from its
		// earlier use.
		if(layoutMode == 1){
			holder.contentLayout.setVisibility(View.GONE);
		}else{
			holder.contentLayout.setVisibility(View.VISIBLE);
		}
		// The content text is set even when its block is hidden in mode 1.
		holder.contentView.setText(item.getContent());

		return convertView;
	}

	private class ThreeLineHolder {
		TextView letterView;
		TextView titleView;
		LinearLayout contentLayout;
		TextView contentView;
	}
}
