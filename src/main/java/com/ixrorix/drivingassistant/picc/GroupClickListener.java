package com.ixrorix.drivingassistant.picc;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Tapping the open group closes it by setting -1; tapping any other group selects that one.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final Act_ins_city owner;

    GroupClickListener(Act_ins_city owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if(owner.adapter.getSelectedGroup() != groupPosition) {
            owner.adapter.setSelectedGroup(groupPosition);
            parent.expandGroup(groupPosition);
            owner.adapter.notifyDataSetChanged();
        } else {
            owner.adapter.setSelectedGroup(-1);
            owner.adapter.notifyDataSetChanged();
        }
        // The adapter's selected group decides which group shows children, so the list's own
        // expand/collapse toggle is not used.
        return true;
    }
}
