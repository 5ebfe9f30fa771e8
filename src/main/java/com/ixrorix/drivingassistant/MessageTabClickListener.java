/*
 * Switches the driving-message category when a tab is tapped. The adapter is cleared at once, so
 * old items disappear before the new load returns. Tab views are matched by an id equal to their
 * index in categories. The tapped tab gets the orange styling and the others the white styling.
 */
package com.ixrorix.drivingassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MessageTabClickListener implements View.OnClickListener{
    final Act_Message_of_Driving activity;

    MessageTabClickListener(Act_Message_of_Driving activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.adapter.clear();
        for (int i = 0; i < activity.categories.size(); i++) {
            if (i == v.getId()) {
                // Category code 4 hides the city-change bar; every other code shows it.
                if (activity.categories.get(i).getCode() != 4) {
                    activity.cityChangeLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.cityChangeLayout.setVisibility(View.GONE);
                }
                ((ImageView) activity.findViewById(i).findViewById(R.id.imageView1)).setImageResource(R.drawable.line_orange);
                ((TextView) activity.findViewById(i).findViewById(R.id.textView1)).setTextColor(activity.getResources().getColor(R.color.orange));
                // Paging restarts at offset 0 in the content mode as a refresh, so the handler
                // replaces the list.
                activity.categoryCode = activity.categories.get(i).getCode();
                activity.pageOffset = 0;
                activity.loadMode = 1;
                activity.loadKind = 2;
                activity.startLoading();
            } else {
                ((ImageView) activity.findViewById(i).findViewById(R.id.imageView1)).setImageResource(R.drawable.line_white);
                ((TextView) activity.findViewById(i).findViewById(R.id.textView1)).setTextColor(activity.getResources().getColor(R.color.word_title));
            }
        }
    }
}
