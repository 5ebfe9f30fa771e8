/*
 * Links a toggle to its tagged InsuranceItem: checking selects the item and expands its children,
 * unchecking clears it and collapses them, and each change refreshes the list.
 */
package com.ixrorix.drivingassistant.picc;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ixrorix.drivingassistant.model.InsuranceItem;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final InsuranceItemAdapter owner;

	private final ToggleButton toggleButton;
	CheckedChangeListener(InsuranceItemAdapter owner, ToggleButton toggleButton) {
		this.owner = owner;
		this.toggleButton = toggleButton;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		InsuranceItem item = (InsuranceItem) toggleButton.getTag();
		if (isChecked) {
			// Checking an item that is already at 1 changes nothing and skips the refresh, while
			// unchecking always runs.
			if (item.getSelected() != 1) {
				item.setSelected(1);
				owner.expandChildren(item);
				owner.notifyDataSetChanged();
			}
		}
		if (!isChecked) {
			item.setSelected(0);
			owner.collapseChildren(item);
			owner.notifyDataSetChanged();
		}
	}

}
