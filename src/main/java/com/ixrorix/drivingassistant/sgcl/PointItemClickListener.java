/*
 * Opens Act_SgclAfter_FlowList for a tapped row whose PointItem has a non-empty point. It passes
 * the activity's dataJson as jsonResult along with the point string; rows with an empty point do
 * nothing.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorix.drivingassistant.model.PointItem;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;

class PointItemClickListener implements AdapterView.OnItemClickListener {
    final Act_SgclAfter_Flow flowActivity;
    private final ArrayList points;

    PointItemClickListener(Act_SgclAfter_Flow flowActivity, ArrayList points) {
        this.flowActivity = flowActivity;
        this.points = points;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // points is read by the tapped position, so it must hold PointItem objects in the same
        // order as the list's rows.
        if (!StringUtils.isEmpty(((PointItem) points.get(position)).getPoint())) {
            Intent intent = new Intent(flowActivity, Act_SgclAfter_FlowList.class);
            intent.putExtra("jsonResult", flowActivity.dataJson);
            intent.putExtra("point", ((PointItem) points.get(position)).getPoint());
            flowActivity.startActivity(intent);
        }
    }
}
