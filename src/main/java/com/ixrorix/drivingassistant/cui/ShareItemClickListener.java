/*
 * Forwards a grid item tap in ShareDialog to the dialog's IndexCallback as the item position.
 */
package com.ixrorix.drivingassistant.cui;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareDialog dialog;

	ShareItemClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.listener.onItemSelected(position);
	}
}
