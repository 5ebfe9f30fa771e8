/*
 * Pager adapter that serves the prebuilt views in Act_SgclAfter_Flow.pageViews. The page count is
 * that list's size. Each page's key object is the view itself, which is added to and removed from
 * the ViewPager on demand.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class FlowPagerAdapter extends PagerAdapter {
    final Act_SgclAfter_Flow flowActivity;

    FlowPagerAdapter(Act_SgclAfter_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the very view it added as the
        // page key.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return flowActivity.pageViews.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(flowActivity.pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(flowActivity.pageViews.get(position));
        return flowActivity.pageViews.get(position);
    }
}
