/*
 * Switches the emergency-knowledge category when a tab is tapped. Tab views are looked up by an id
 * equal to their index in categoryList, and the tapped view's id is compared against that index.
 * The tapped tab gets the orange line and text colour, and the others are reset to the white line
 * and title colour. Both the list and the grid are hidden until the handler shows the right one
 * after the new load.
 */
package com.ixrorix.drivingassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class EmergencyTabClickListener implements View.OnClickListener{
    final Act_Emergency_knowledge activity;
    EmergencyTabClickListener(Act_Emergency_knowledge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setVisibility(View.GONE);
        activity.gridView.setVisibility(View.GONE);
        // The matching tab resets paging to offset 0 and sets the content mode and refresh kind,
        // so the handler replaces the list rather than appending to it.
        for (int i = 0; i < activity.categoryList.size(); i++) {
            if (i == v.getId()) {
                ((ImageView) activity.findViewById(i).findViewById(R.id.imageView1)).setImageResource(R.drawable.line_orange);
                ((TextView) activity.findViewById(i).findViewById(R.id.textView1)).setTextColor(activity.getResources().getColor(R.color.orange));
                activity.categoryCode = activity.categoryList.get(i).getCode();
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
