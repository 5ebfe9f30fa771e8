/*
 * Tracks the selected page of the Act_Sgcl_Flow pager. Each selection stores the index in curPage
 * and then calls updatePageState. Reaching the last page of steps first sends a "flow" broadcast
 * with flag true.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.support.v4.view.ViewPager;

class FlowPageSelectedListener implements ViewPager.OnPageChangeListener {
    final Act_Sgcl_Flow flowActivity;

    FlowPageSelectedListener(Act_Sgcl_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // Reaching the last step notifies the flow receiver to reload the list
        if (position == flowActivity.steps.size() - 1) {
            // The broadcast is sent before curPage changes. For example, with five steps,
            // selecting position 4 sends it.
            Intent intent = new Intent();
            intent.setAction("flow");
            intent.putExtra("flag", true);
            flowActivity.sendBroadcast(intent);
        }
        // curPage is set before updatePageState runs.
        flowActivity.curPage = position;
        flowActivity.updatePageState(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

}
