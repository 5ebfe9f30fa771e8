/*
 * Child-click handler for the province and city list. It returns the chosen province and city to
 * the caller and closes the screen.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;
import android.widget.ExpandableListView;

import com.ixrorix.drivingassistant.model.City;
import com.ixrorix.drivingassistant.model.Province;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final Act_ins_city owner;

    ChildClickListener(Act_ins_city owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The group position indexes cityList. The child position indexes that province's city
        // list, so both lists must match the adapter's order.
        Province prov = (Province) owner.cityList.get(groupPosition);
        City city = (City) prov.getCities().get(childPosition);
        owner.intent.putExtra("prov", prov);
        owner.intent.putExtra("city", city);
        owner.setResult(1, owner.intent);
        owner.finish();
        return false;
    }
}
