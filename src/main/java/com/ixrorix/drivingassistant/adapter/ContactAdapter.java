/*
 * Shows each contact map as a list row with its "name", "phone" and "remark" values, and makes
 * tapping a row dial that phone through ContactCallClickListener.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactAdapter extends BaseContextAdapter {
	ArrayList items;

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	/**
	 * Keeps the caller's list itself rather than a copy; each element must be a HashMap or
	 * getContact and getView throw ClassCastException.
	 */
	public ContactAdapter(Context context, ArrayList items) {
		super(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public HashMap getContact(int position) {
		return (HashMap) items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so convertView is never reused.
		convertView = inflater.inflate(R.layout.listitem_contact,
				null);
		HashMap contact = (HashMap) items.get(position);
		TextView labName = (TextView) convertView
				.findViewById(R.id.listitem_contact_name);
		TextView labPhone = (TextView) convertView
				.findViewById(R.id.listitem_contact_number);
		TextView labRemark = (TextView) convertView
				.findViewById(R.id.listitem_contact_remark);
		// A missing key yields the text "null" here rather than an exception.
		String name = String.valueOf(contact.get("name"));
		String phone = String.valueOf(contact.get("phone"));
		String remark = String.valueOf(contact.get("remark"));
		labName.setText(name);
		labPhone.setText(phone);
		labRemark.setText(remark);
		convertView.setOnClickListener(new ContactCallClickListener(this, phone));
		return convertView;
	}
}
