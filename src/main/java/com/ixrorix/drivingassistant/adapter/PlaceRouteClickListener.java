/*
 * Click handler for a PlaceAdapter row's image: with a network it starts a route to that place,
 * and without one it shows a toast.
 */
package com.ixrorix.drivingassistant.adapter;

import android.view.View;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.AppUtil;

class PlaceRouteClickListener implements View.OnClickListener {

	final PlaceAdapter adapter;
	private final int position;

	PlaceRouteClickListener(PlaceAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if (AppUtil.isNetworkAvailable(adapter.context)) {
			// position is fixed when the listener is made and indexes adapter.places at click
			// time.
			String strs[] = adapter.places.get(position).getLocation().split(",");
			Double lati = Double.valueOf(strs[0]);
			Double longi = Double.valueOf(strs[1]);
			adapter.startRoute(lati, longi);
		} else {
			String msg = adapter.context.getString(R.string.network_unavailable);
			adapter.showToast(msg);
		}
	}
}
