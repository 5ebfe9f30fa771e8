/*
 * Shows a list of FlowStep rows, each with a title and a status icon. A new row is inflated on
 * every call, so no paint or color change carries over from another step. Status 1 shows a check.
 * Status -1 shows an uncheck icon, plus underlined blue text only when layoutMode is 1. Any other
 * status hides the icon and underlines the text in blue.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.FlowStep;

import java.util.ArrayList;

public class FlowStepAdapter extends BaseContextAdapter {

	ArrayList items = new ArrayList();
	private int layoutMode;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public FlowStepAdapter(Context context, int layoutMode, ArrayList items) {
		super(context);
		this.layoutMode = layoutMode;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public FlowStep getItemAt(int position) {
		return (FlowStep) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because convertView is never reused, the underline and color set below start from the
		// layout's defaults each time.
		View view = inflater.inflate(R.layout.sgcl_flow_step, null);

		TextView contentView = (TextView) view
				.findViewById(R.id.sgcl_flow_step_title);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.sgcl_flow_step_img);

		FlowStep bean = (FlowStep) items.get(position);

		contentView.setText(bean.getTitle());
		// Made visible here first; only the last branch hides it.
		imageView.setVisibility(View.VISIBLE);
		if (bean.getStatus() == 1) {
			imageView.setImageResource(R.drawable.check);
		} else if (bean.getStatus() == -1) {
			imageView.setImageResource(R.drawable.uncheck);

			if (layoutMode == 1) {
				// setFlags replaces the paint's whole flag set with just the underline flag.
				contentView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				contentView.setTextColor(context.getResources().getColor(
						R.color.blue));
			}

		} else {
			// For a status other than 1 or -1, the title is styled as a link and no icon is shown,
			// whatever the layoutMode.
			contentView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			contentView.setTextColor(context.getResources().getColor(
					R.color.blue));
			imageView.setVisibility(View.GONE);
		}

		return view;
	}
}
