/*
 * Lists name and number rows from the caller's ContactItem list, reusing row views. Each bind
 * attaches a new PositionClickListener, built from this adapter and the row position, to the edit
 * icon.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.IndexCallback;
import com.ixrorix.drivingassistant.model.ContactItem;

import java.util.ArrayList;

/**
 * 紧急电话薄联系人列表：姓名、号码和编辑图标；点编辑图标时把行号报给 callback。
 */
public class PhoneBookAdapter extends BaseContextAdapter {

	private ArrayList<ContactItem> contacts;
	/**
	 * Package-visible, unlike the contact list.
	 */
	IndexCallback callback;

	public PhoneBookAdapter(ArrayList<ContactItem> contacts, Context context, IndexCallback callback) {
		super(context);
		this.contacts = contacts;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.phone_book_text, parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.phone_name);
		TextView phoneView = (TextView) convertView.findViewById(R.id.phone_number);
		ImageView editView = (ImageView) convertView.findViewById(R.id.repair_phone);
		ContactItem item = contacts.get(position);
		nameView.setText(item.getName());
		phoneView.setText(item.getPhone());
		// Rebuilt on every bind so a recycled row carries its current position, not the one it was
		// inflated for.
		editView.setOnClickListener(new PositionClickListener(this, position));
		return convertView;
	}
}
