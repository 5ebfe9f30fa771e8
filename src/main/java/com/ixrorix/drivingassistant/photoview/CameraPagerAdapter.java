/*
 * Feeds the views in the activity's pageViews list to a ViewPager, using each View itself as its
 * page key, so instantiateItem returns the view it adds, isViewFromObject compares by identity,
 * and destroyItem removes that same object.
 */
package com.ixrorix.drivingassistant.photoview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class CameraPagerAdapter extends PagerAdapter {
    final CameraActivity activity;

    CameraPagerAdapter(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Read from the list on each call, so the pager only sees changes to pageViews after
        // notifyDataSetChanged is called.
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page view can only have one parent, so detach it first if needed
        if (activity.pageViews.get(position).getParent() == null) {

            container.addView(activity.pageViews.get(position));
        } else {
            ((ViewGroup) activity.pageViews.get(position).getParent()).removeView(activity.pageViews.get(position));
            container.addView(activity.pageViews.get(position));
        }
        return activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
