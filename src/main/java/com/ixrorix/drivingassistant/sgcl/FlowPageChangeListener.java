/*
 * Forwards each newly selected page index of the Act_SgclAfter_Flow pager to updateStepView;
 * scroll progress and scroll-state changes are ignored.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.support.v4.view.ViewPager;

class FlowPageChangeListener implements ViewPager.OnPageChangeListener {
    final Act_SgclAfter_Flow flowActivity;

    FlowPageChangeListener(Act_SgclAfter_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is the zero-based page index, in the same order as the pager adapter's
        // pageViews.
        flowActivity.updateStepView(position);
    }
}
