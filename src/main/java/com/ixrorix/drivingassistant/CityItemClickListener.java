/*
 * Handles a tap in the city list by reading the tapped row's name and id from the activity's
 * cities list at the same position. With no callback name set, the choice is stored on the app
 * object and returned to the caller as an activity result. Otherwise it is handed as a short JSON
 * text to the named script function in the web page. Either way the city screen then closes.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorix.drivingassistant.data.StringUtils;

class CityItemClickListener implements AdapterView.OnItemClickListener{
    final Act_City activity;
    CityItemClickListener(Act_City city) {
        this.activity = city;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        String cityName = activity.cities.get(position).getName();
        int cityId = activity.cities.get(position).getId();
        if (StringUtils.isEmpty(activity.callbackFunName)) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            // When the previous city holds the nationwide value, it is first replaced by the city
            // that was current before this pick.
            if (StringUtils.isEqual(activity.app.previousCity,"全国")) {
                activity.app.previousCity = activity.app.cityName;
            }
            activity.app.cityName = cityName;
            intent.putExtra("cityId", cityId);
            activity.setResult(0, intent);
            activity.finish();
        } else {
            // Both values are quoted, so name X with id 12 gives {"cname":"X","cid":"12"}.
            String cityValue = String.format("{\"cname\":\"%s\",\"cid\":\"%s\"}", cityName, cityId);
            Act_Web.callJs(activity.callbackFunName,cityValue);
            activity.finish();
        }
    }
}
