/*
 * Pages through the guide activity's prepared list of views, one per position. The page object
 * returned by instantiateItem is the view itself, which is why isViewFromObject compares by
 * identity. destroyItem removes that same view from the pager.
 */
package com.ixrorix.drivingassistant;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter{
    final Act_Guide activity;

    GuidePagerAdapter(Act_Guide activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.guidePages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(activity.guidePages.get(position));
        return activity.guidePages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
