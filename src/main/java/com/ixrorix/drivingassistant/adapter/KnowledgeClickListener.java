/*
 * Opens Act_Web_ListView from the adapter's context for the InfoItem captured at bind time,
 * passing its title under "title" and the fixed value 9 under "code".
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Intent;
import android.view.View;

import com.ixrorix.drivingassistant.Act_Web_ListView;
import com.ixrorix.drivingassistant.model.InfoItem;

class KnowledgeClickListener implements View.OnClickListener {

	final EmergencyAdapter adapter;
	private final InfoItem item;
	
	KnowledgeClickListener(EmergencyAdapter adapter,InfoItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, Act_Web_ListView.class);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("code", 9);
		adapter.context.startActivity(intent);
	}
	
}
