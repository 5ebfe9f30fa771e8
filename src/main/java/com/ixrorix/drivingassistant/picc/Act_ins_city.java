/*
 * Shows provinces and their cities in an expandable list, built from the stored CITY text that
 * JsonDataHelper parses. Group and child taps go to a GroupClickListener and a ChildClickListener,
 * each built around this activity. cityList, adapter and intent are package-private, so classes in
 * this package can reach them.
 */
package com.ixrorix.drivingassistant.picc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.JsonDataHelper;

import java.util.ArrayList;

public class Act_ins_city extends Act_Base {
    private ExpandableListView expandableList;
    ArrayList cityList;

    InsCityAdapter adapter;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_ins_city);
        setTitleText("选择地区");

        expandableList = (ExpandableListView) findViewById(R.id.elvCity);
        // Passing null removes the default expand indicator on groups.
        expandableList.setGroupIndicator(null);

        // Kept as a field; this class only stores it.
        intent = getIntent();

        loadCities();
    }

    private void loadCities() {
        String json = JsonDataHelper.readFileText(this, "CITY");
        cityList = JsonDataHelper.parseProvinceList(this, json);
        adapter = new InsCityAdapter(this, cityList);
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupClickListener(new GroupClickListener(this));
        expandableList.setOnChildClickListener(new ChildClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.part_top_text_left:
                finish();
                break;
            default:
                break;
        }
    }
}
