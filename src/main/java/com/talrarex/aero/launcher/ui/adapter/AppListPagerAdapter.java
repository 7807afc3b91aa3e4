/*
 * Hands a list of ready-made page views to a pager: instantiateItem attaches the view at a
 * position to the container and returns that same view as the page key, isViewFromObject matches
 * keys by identity, and destroyItem detaches the view again. Every change to the list ends in
 * notifyDataSetChanged, after which the pager checks each shown page through getItemPosition.
 */
package com.talrarex.aero.launcher.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of AppsActivity: one app list layout per screen.
 */
public class AppListPagerAdapter extends PagerAdapter {

    /**
     * The very list the pager reads; getAppListLayouts returns this object, not a copy.
     */
    private List<View> mAppListLayouts = new ArrayList<>();

    public void setAppListLayouts(List<View> appListLayouts) {
        mAppListLayouts = appListLayouts;
        notifyDataSetChanged();
    }

    public void addAppListLayouts(View appListLayout) {
        mAppListLayouts.add(appListLayout);
        notifyDataSetChanged();
    }

    /**
     * Replaces the page at position with view.
     */
    public void updateAppListLayouts(View view, int position) {
        // position must lie in 0..size-1, otherwise List.set throws before any notify happens.
        mAppListLayouts.set(position, view);
        notifyDataSetChanged();
    }

    public List<View> getAppListLayouts() {
        return mAppListLayouts;
    }

    @Override
    public int getCount() {
        return mAppListLayouts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mAppListLayouts.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * A page still in the list keeps its place; a replaced or dropped one is destroyed and its
     * position built again.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mAppListLayouts.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }
}
