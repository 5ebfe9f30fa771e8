/*
 * Item-click listener tied to an Act_City instance; its handler takes no action on any click.
 */
package com.ixrorix.drivingassistant;

import android.view.View;
import android.widget.AdapterView;

class CityItemListener implements AdapterView.OnItemClickListener {
	final Act_City city;

	CityItemListener(Act_City city) {
		this.city = city;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
