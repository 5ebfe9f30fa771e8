/*
 * Keeps at most one brand group open, as long as cars.size() equals the group count: expanding a
 * group collapses every other index.
 */
package com.ixrorix.drivingassistant.uc;

import android.widget.ExpandableListView;

class CarGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final Act_uc_Car activity;

    CarGroupExpandListener(Act_uc_Car act_uc_Car) {
        this.activity = act_uc_Car;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < this.activity.cars.size(); i++) {
            if (groupPosition != i) {
                this.activity.carListView.collapseGroup(i);
            }
        }
    }
}
