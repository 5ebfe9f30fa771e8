/*
 * Turns a tap on a car model row into a call to returnCar with that model's name.
 */
package com.ixrorix.drivingassistant.uc;

import android.view.View;
import android.widget.ExpandableListView;

import com.ixrorix.drivingassistant.model.BrandItem;
import com.ixrorix.drivingassistant.model.CarChildItem;
import com.ixrorix.drivingassistant.database.CarDataDao;

class CarChildClickListener implements ExpandableListView.OnChildClickListener {
    final Act_uc_Car activity;

    CarChildClickListener(Act_uc_Car act_uc_Car) {
        this.activity = act_uc_Car;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // The model list is queried again from CarDataDao on every click, using the id of the
        // brand at groupPosition, so childPosition must follow the order getCarModels returns.
        // Returning false leaves the click unconsumed.
        this.activity.returnCar(((CarChildItem) CarDataDao.getCarModels(this.activity, ((BrandItem) this.activity.cars.get(groupPosition)).getId()).get(childPosition)).getName());
        return false;
    }
}
